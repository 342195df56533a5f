/*
 * Mutable message holder. It has only the implicit no-argument constructor and a setter per field,
 * so a caller builds it step by step and then hands it on. Every field starts at null or 0 until
 * it is set, and no setter checks its input.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Incoming IM message handed to the notifier: msgType 1 chat, 2 call, 3 link.
 */
public class ImMsgInfo implements Serializable {
    private String userId;
    /**
     * A plain int. Values outside 1 to 3 are stored without complaint, so the reader must handle
     * them.
     */
    private int msgType;
    private String msg;
    private String senderName;
    /**
     * The unit depends on whoever sets it. Nothing here converts it.
     */
    private long msgTimeStamp;
    private long myselfId;
    /**
     * Nothing ties this to msgType, so a call type can be set on any message type.
     */
    private int callType;
    private String url;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public long getMsgTimeStamp() {
        return msgTimeStamp;
    }

    public void setMsgTimeStamp(long msgTimeStamp) {
        this.msgTimeStamp = msgTimeStamp;
    }

    public long getMyselfId() {
        return myselfId;
    }

    public void setMyselfId(long myselfId) {
        this.myselfId = myselfId;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ImMsgInfo{userId='" + userId + "', msgType=" + msgType + ", msg='" + msg + "', senderName='" + senderName + "', msgTimeStamp=" + msgTimeStamp + ", myselfId=" + myselfId + ", callType=" + callType + ", url='" + url + "'}";
    }
}
