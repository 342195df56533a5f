/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * C2C message as one mailbox holds it. The sender's mailbox keeps the very object the app sent
 * (wrapped by V2TIMMessage); the receiver's mailbox gets a copy (see copyForReceiver). */
package com.tencent.imsdk.message;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one C2C message as plain mutable fields. A new message starts as sending, sent by this
 * side and read, and a null custom data string is stored as "". copyForReceiver rewrites userID to
 * the sender's id, marks the copy as received, sent successfully and unread, and adds the same
 * element objects to a new list rather than copies of them.
 */
public class Message {
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_SEND_SUCC = 2;
    public static final int STATUS_SEND_FAIL = 3;
    public static final int STATUS_LOCAL_IMPORTED = 5;

    private String msgID;
    /** The C2C peer of the mailbox that holds this message. */
    private String userID;
    private String senderUserID;
    private String nickName;
    private String faceUrl;
    /** Seconds. */
    private long timestamp;
    private int status = STATUS_SENDING;
    private boolean messageSender = true;
    private boolean read = true;
    private boolean peerRead;
    private String localCustomData = "";
    private String cloudCustomData = "";
    private final List<MessageBaseElement> elements = new ArrayList<>();

    public List<MessageBaseElement> getMessageBaseElements() {
        return elements;
    }

    public void addElement(MessageBaseElement element) {
        elements.add(element);
    }

    /** The copy the receiver's mailbox keeps: same id, time and elements; local data stays behind. */
    public Message copyForReceiver(String senderNickName, String senderFaceUrl) {
        Message copy = new Message();
        copy.msgID = msgID;
        copy.userID = senderUserID;
        copy.senderUserID = senderUserID;
        copy.nickName = senderNickName;
        copy.faceUrl = senderFaceUrl;
        copy.timestamp = timestamp;
        copy.status = STATUS_SEND_SUCC;
        copy.messageSender = false;
        copy.read = false;
        copy.cloudCustomData = cloudCustomData;
        copy.elements.addAll(elements);
        return copy;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSenderUserID() {
        return senderUserID;
    }

    public void setSenderUserID(String senderUserID) {
        this.senderUserID = senderUserID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isMessageSender() {
        return messageSender;
    }

    public void setMessageSender(boolean messageSender) {
        this.messageSender = messageSender;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public void setPeerRead(boolean peerRead) {
        this.peerRead = peerRead;
    }

    public String getLocalCustomData() {
        return localCustomData;
    }

    public void setLocalCustomData(String localCustomData) {
        this.localCustomData = localCustomData == null ? "" : localCustomData;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String cloudCustomData) {
        this.cloudCustomData = cloudCustomData == null ? "" : cloudCustomData;
    }
}
