package com.callenia.baselibrary.eventbus;

/**
 * The server type changed; the login page shows or hides its phone button by it (0 shows).
 */
public class EventUpdatePhoneBt {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
