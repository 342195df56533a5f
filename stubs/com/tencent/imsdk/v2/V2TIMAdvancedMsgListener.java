/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * listener for messages arriving at the logged-in user; called on the main looper. */
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvMessageRevoked(String msgID) {
    }
}
