/*
 * A mutable holder of a call signal, with a setter for each field and no checks. The ids are
 * strings and may be null, and actionType and callType stay 0 until set. The class defines no
 * codes for these ints, so sender and receiver must agree on them.
 */
package com.callenia.baselibrary.eventbus;

/**
 * A call signal for the home page: what happened (actionType), with whom, and the call's kind.
 */
public class EventCallData {
    private int actionType;
    private String userId;
    private int callType;
    private String inviteId;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }
}
