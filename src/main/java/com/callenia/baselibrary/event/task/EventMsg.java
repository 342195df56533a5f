/*
 * A plain mutable holder with a setter for each of its three values, which default to 0 or null.
 * EventTask posts customMsg when it is set and the EventMsg itself otherwise, so subscribers must
 * be ready for both.
 */
package com.callenia.baselibrary.event.task;

/**
 * A message for EventTask: its type, an action code and the event object it carries.
 */
public class EventMsg {
    private int msgType;
    private int action;
    private Object customMsg;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Object getCustomMsg() {
        return customMsg;
    }

    public void setCustomMsg(Object customMsg) {
        this.customMsg = customMsg;
    }

    @Override
    public String toString() {
        return "EventMsg{msgType=" + msgType + ", action=" + action + ", customMsg=" + customMsg + '}';
    }
}
