/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * SDK-internal callback holder. It wraps a V2 callback (V2TIMCallback, V2TIMValueCallback or
 * V2TIMSendCallback) and forwards the result to it on the main looper. */
package com.tencent.imsdk.common;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

public abstract class IMCallback<T> {
    protected T callback;

    public IMCallback(T callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void success(Object data) {
        final T cb = callback;
        if (cb == null) return;
        IMStore.post(() -> {
            if (cb instanceof V2TIMCallback) {
                ((V2TIMCallback) cb).onSuccess();
            } else if (cb instanceof V2TIMValueCallback) {
                ((V2TIMValueCallback<Object>) cb).onSuccess(data);
            }
        });
    }

    public void fail(int code, String desc) {
        final T cb = callback;
        if (cb == null) return;
        IMStore.post(() -> {
            if (cb instanceof V2TIMCallback) {
                ((V2TIMCallback) cb).onError(code, desc);
            } else if (cb instanceof V2TIMValueCallback) {
                ((V2TIMValueCallback<?>) cb).onError(code, desc);
            }
        });
    }
}
