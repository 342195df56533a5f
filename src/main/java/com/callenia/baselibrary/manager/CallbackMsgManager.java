package com.callenia.baselibrary.manager;

import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.utils.LogUtil;

/**
 * Passes call-invite messages from the IM layer ("inviteId_callType") to the one listener the call
 * layer set.
 */
public class CallbackMsgManager {
    private static CallBackObj callBackMsg;

    public static void setCallBackMsg(CallBackObj callback) {
        callBackMsg = callback;
    }

    public static void callback(Object msg) {
        if (callBackMsg == null) {
            LogUtil.logLogic("来电消息：没有监听者 " + msg);
            return;
        }
        callBackMsg.onBack(msg);
    }
}
