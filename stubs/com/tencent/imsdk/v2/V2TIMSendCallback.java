/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * send callback (progress, then success or error; 6014 = not logged in). */
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
