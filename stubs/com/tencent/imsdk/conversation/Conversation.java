/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * snapshot of one C2C conversation of the logged-in user, taken when the store reports it. */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.message.Message;

public class Conversation {
    private final ConversationKey conversationKey;
    private final String c2cNickname;
    private final String c2cFaceUrl;
    private final long unreadMessageCount;
    private final boolean pinned;
    private final Message lastMessage;

    public Conversation(ConversationKey conversationKey, String c2cNickname, String c2cFaceUrl,
                        long unreadMessageCount, boolean pinned, Message lastMessage) {
        this.conversationKey = conversationKey;
        this.c2cNickname = c2cNickname;
        this.c2cFaceUrl = c2cFaceUrl;
        this.unreadMessageCount = unreadMessageCount;
        this.pinned = pinned;
        this.lastMessage = lastMessage;
    }

    public ConversationKey getConversationKey() {
        return conversationKey;
    }

    public int getConversationType() {
        return conversationKey.getConversationType();
    }

    public String getC2cUserID() {
        return conversationKey.getConversationID();
    }

    public String getC2cNickname() {
        return c2cNickname;
    }

    public String getC2cFaceUrl() {
        return c2cFaceUrl;
    }

    public long getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    /** Seconds of the last message, 0 when there is none. */
    public long getOrderKey() {
        return lastMessage == null ? 0 : lastMessage.getTimestamp();
    }
}
