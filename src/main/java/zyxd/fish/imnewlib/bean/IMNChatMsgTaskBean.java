/*
 * Mutable carrier of one queued chat-list change: the messages involved, the state, a row
 * position, a refresh type and whether the messages come from history. It is filled through
 * setters and read through getters.
 */
package zyxd.fish.imnewlib.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * One change to the chat list, queued by IMNChatTask: state 1 add, 2 remove, 3 update.
 */
public class IMNChatMsgTaskBean {
    private int state;
    /**
     * The caller's list is stored as given, not copied.
     */
    private List<V2TIMMessage> messages;
    private int position;
    private int refreshType;
    /**
     * Public, so it is read directly; setHistoryMsg is its only accessor.
     */
    public boolean isHistoryMsg;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<V2TIMMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<V2TIMMessage> messages) {
        this.messages = messages;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public void setHistoryMsg(boolean historyMsg) {
        isHistoryMsg = historyMsg;
    }
}
