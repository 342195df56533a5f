/*
 * Queues an UPDATE task with no list, which NewConversationTask turns into a fetch through
 * NewConversationData.load.
 */
package com.tencent.imsdk.conversation;

/**
 * 功能描述: 会话列表刷新入口（聊天或通话期间被推迟的刷新，回到首页时补上）
 */
public class IMConversationManager {
    public static void sendUpdateEvent() {
        NewConversationTask.getInstance().addTask(null, ConversationTask.UPDATE, -1);
    }
}
