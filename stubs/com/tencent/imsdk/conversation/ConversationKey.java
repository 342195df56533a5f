/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * key of a conversation (type and the peer's user id). */
package com.tencent.imsdk.conversation;

import java.util.Objects;

public class ConversationKey {
    public static final int TYPE_C2C = 1;

    private final int conversationType;
    private final String conversationID;

    public ConversationKey(int conversationType, String conversationID) {
        this.conversationType = conversationType;
        this.conversationID = conversationID;
    }

    public int getConversationType() {
        return conversationType;
    }

    public String getConversationID() {
        return conversationID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConversationKey)) return false;
        ConversationKey that = (ConversationKey) o;
        return conversationType == that.conversationType && Objects.equals(conversationID, that.conversationID);
    }

    @Override
    public int hashCode() {
        return Objects.hash(conversationType, conversationID);
    }

    @Override
    public String toString() {
        return "c2c_" + conversationID;
    }
}
