/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * listener for conversation changes of the logged-in user; every call comes on the main looper. */
package com.tencent.imsdk.conversation;

import java.util.List;

public abstract class ConversationListener {
    /** After login: the user's conversations are available (fetch them with getConversationList). */
    public void onSyncServerFinish() {
    }

    public void onNewConversation(List<Conversation> conversationList) {
    }

    public void onConversationChanged(List<Conversation> conversationList) {
    }

    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
    }
}
