/*
 * Sends pin and delete requests for one IMConversation to the IM ConversationManager, wrapping a
 * logging V2TIMCallback in an IMCallback. A pin only logs its result, while a successful delete
 * also queues a REMOVE task so the conversation list drops the row.
 */
package com.tencent.imsdk.conversation;

import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.v2.V2TIMCallback;

import java.util.ArrayList;
import java.util.List;

public class IMAgentManager {
    /**
     * 切换会话置顶状态
     *
     * @param conversation
     */
    public static void setPinned(IMConversation conversation) {
        if (null == conversation) {
            return;
        }
        // Toggles the pin: a pinned conversation is sent false and an unpinned one true. The local
        // isPinned value is not changed here.
        boolean pin = !conversation.isPinned();
        V2TIMCallback v2TIMCallback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logLogic("设置消息置顶状态成功");
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.logLogic("设置消息置顶状态失败：" + code + " " + desc);
            }
        };
        IMCallback<V2TIMCallback> callback = new IMCallback<V2TIMCallback>(v2TIMCallback) {};
        ConversationManager.getInstance().pinConversation(conversation.getConversationKey(), pin, callback);
    }

    /**
     * 删除会话
     *
     * @param conversation
     */
    public static void deleteConversation(IMConversation conversation) {
        if (null == conversation) {
            return;
        }
        ConversationKey conversationKey = conversation.getConversationKey();
        // Without a key, no request is sent and no callback runs.
        if (null == conversationKey) {
            return;
        }
        LogUtil.logLogic("移除对话框成功-1");
        V2TIMCallback v2TIMCallback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logLogic("移除对话框成功0");
                //从会话列表中移除该会话
                LogUtil.logLogic("删除会话状态成功:" + conversation.getC2cNickname());
                // Queues a one-item REMOVE task holding the underlying Conversation, not the
                // IMConversation wrapper.
                List<Conversation> dataList = new ArrayList<>();
                dataList.add(conversation.getConversation());
                NewConversationTask.getInstance().addTask(dataList, ConversationTask.REMOVE, -1);
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the row stays in the list; only the error code and description are
                // logged.
                LogUtil.logLogic("删除会话状态状态失败：" + code + " " + desc);
            }
        };
        IMCallback<V2TIMCallback> callback = new IMCallback<V2TIMCallback>(v2TIMCallback) {};
        ConversationManager.getInstance().deleteConversation(conversationKey, true, callback);
    }
}
