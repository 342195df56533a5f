/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * result callback with a value; called on the main looper. */
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
