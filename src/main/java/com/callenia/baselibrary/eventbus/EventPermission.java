package com.callenia.baselibrary.eventbus;

/**
 * A permission request finished: type 0 login permissions, 1 location, 2 the other home
 * permissions; result 1 when granted.
 */
public class EventPermission {
    private final int type;
    private int result;

    public EventPermission(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
