/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * result callback without a value; called on the main looper. */
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
