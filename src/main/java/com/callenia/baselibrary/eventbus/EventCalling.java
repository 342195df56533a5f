package com.callenia.baselibrary.eventbus;

/**
 * A change of the current call (actionType 6: the call ended).
 */
public class EventCalling {
    private int actionType;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
