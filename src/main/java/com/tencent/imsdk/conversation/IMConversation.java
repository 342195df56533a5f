/*
 * Wraps one SDK Conversation, or none for a header row, and answers the adapter's questions
 * through getters that return null, 0 or false when no conversation is set. Nickname and face URL
 * fall back to the friend cache in IMFriendsInfoManager2 when the SDK snapshot leaves them empty.
 * An unread count set from outside takes precedence over the SDK's count, and customType decides
 * whether the row is treated as a header entry.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.v2.FriendTask;
import com.tencent.imsdk.v2.IMFriendsInfoManager2;

/**
 * 功能描述: 会话列表的一行。普通会话包着 SDK 的会话快照（每次刷新替换快照，对象本身不变）；
 * 头部入口（客服、系统、上线通知、访客）用 customType 区分，未读数由外部设置
 */
public class IMConversation {
    private Conversation conversation;
    /**
     * -1 means a normal conversation row, otherwise a CustomConversationTask type.
     */
    private int customType = -1;
    /**
     * -1 means the SDK's unread count is shown.
     */
    private int unreadCount = -1;
    private String visitorName;

    public IMConversation() {
    }

    public IMConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public ConversationKey getConversationKey() {
        return conversation == null ? null : conversation.getConversationKey();
    }

    public boolean isPinned() {
        return conversation != null && conversation.isPinned();
    }

    public String getC2cUserID() {
        return conversation == null ? null : conversation.getC2cUserID();
    }

    public String getC2cNickname() {
        if (conversation == null) {
            return null;
        }
        String name = conversation.getC2cNickname();
        if (TextUtils.isEmpty(name)) {
            // The friend cache is consulted only when the snapshot has no nickname; if the cache
            // has no entry either, the empty or null name is returned.
            FriendTask friend = IMFriendsInfoManager2.get(getC2cUserID());
            if (friend != null) {
                name = friend.getNickName();
            }
        }
        return name;
    }

    public String getC2cFaceUrl() {
        if (conversation == null) {
            return null;
        }
        String face = conversation.getC2cFaceUrl();
        if (TextUtils.isEmpty(face)) {
            // Same fallback as the nickname: the cache is read only when the snapshot's face URL
            // is empty.
            FriendTask friend = IMFriendsInfoManager2.get(getC2cUserID());
            if (friend != null) {
                face = friend.getFaceUrl();
            }
        }
        return face;
    }

    public Message getLastMessage() {
        return conversation == null ? null : conversation.getLastMessage();
    }

    /**
     * Seconds of the last message, 0 when there is none.
     */
    public long getLastTime() {
        Message message = getLastMessage();
        return message == null ? 0 : message.getTimestamp();
    }

    public long getUnreadMessageCount() {
        // An explicit count wins, and a row with no conversation reports 0 instead of touching
        // null: after setUnreadCount(3) it returns 3, while unset with no conversation it returns
        // max(-1, 0) = 0.
        if (unreadCount >= 0 || conversation == null) {
            return Math.max(unreadCount, 0);
        }
        return conversation.getUnreadMessageCount();
    }

    /**
     * Passing -1 goes back to the SDK's count; any other negative value behaves the same way.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public int getCustomType() {
        return customType;
    }

    /**
     * Any value 0 or above makes the adapter and the list sort treat the row as a header entry.
     */
    public void setCustomType(int customType) {
        this.customType = customType;
    }
}
