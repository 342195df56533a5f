/*
 * Marks one peer's chat, or every conversation, as read through the IM SDK. Each request gets a
 * listener that logs the outcome and, on success only, passes the user id to an optional
 * CallbackString.
 */
package com.tencent.imsdk.message;

import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.v2.V2TIMCallback;

import zyxd.fish.live.callback.CallbackString;

public class IMMessageUtil {
    // 设置单聊消息已读
    public static void setRead(String userId) {
        // A null or empty id returns before logging, so no SDK call is made.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        LogUtil.logLogic("设置消息已读状态 开始：" + userId);
        MessageCenter.getInstance().setC2CMessageRead(userId,0,getIMCallback(userId, null));
    }

    // 设置单聊消息已读
    public static void setRead(String userId, CallbackString callback) {
        // With an empty id the passed callback is never invoked.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        LogUtil.logLogic("设置消息已读状态 开始：" + userId);
        MessageCenter.getInstance().setC2CMessageRead(userId,0,getIMCallback(userId, callback));
    }

    // 设置群聊、单聊所有消息已读
    public static void setAllRead() {
        // The empty id is used only in the log text and as the value a success would forward; no
        // listener is given here.
        ConversationManager.getInstance().clearUnreadMessage(true, false, getIMCallback("", null));
    }

    /**
     * Errors are only logged, so a caller's CallbackString hears about success and never about
     * failure.
     */
    private static V2TIMCallback getCallback(String userId, CallbackString callbackString) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logLogic("设置消息已读状态 成功:" + userId);
                if (callbackString != null) {
                    callbackString.onCallback(userId);
                }
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.logLogic("设置消息已读状态 失败：" + code + " " + desc + "_" + userId);
            }
        };
    }

    private static IMCallback<V2TIMCallback> getIMCallback(String userId, CallbackString callbackString) {
        // The empty braces make an anonymous subclass around the listener built above.
        return new IMCallback<V2TIMCallback>(getCallback(userId, callbackString)) {};
    }
}
