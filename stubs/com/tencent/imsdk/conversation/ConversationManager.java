/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * conversation manager of the logged-in user's mailbox (list, unread, pin, delete). */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.common.IMStore;

public class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    public void addConversationListener(ConversationListener listener) {
        IMStore.addConversationListener(listener);
    }

    public void removeConversationListener(ConversationListener listener) {
        IMStore.removeConversationListener(listener);
    }

    /**
     * Delivers a List&lt;Conversation&gt; page: pinned first, then newest last message first,
     * starting at index nextSeq. A page shorter than count is the last one.
     */
    public void getConversationList(long nextSeq, int count, IMCallback callback) {
        IMStore.getConversationList(nextSeq, count, callback);
    }

    /** Delivers a Long. */
    public void getTotalUnreadMessageCount(IMCallback callback) {
        IMStore.getTotalUnread(callback);
    }

    public void pinConversation(ConversationKey key, boolean pinned, IMCallback callback) {
        IMStore.pin(key == null ? null : key.getConversationID(), pinned, callback);
    }

    public void deleteConversation(ConversationKey key, boolean clearMessages, IMCallback callback) {
        IMStore.deleteConversation(key == null ? null : key.getConversationID(), clearMessages, callback);
    }

    /** Only C2C conversations exist here, so group has no effect. */
    public void clearUnreadMessage(boolean clearC2C, boolean clearGroup, IMCallback callback) {
        IMStore.clearAllUnread(clearC2C, callback);
    }
}
