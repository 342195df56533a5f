package com.callenia.baselibrary.eventbus;

/**
 * A home-list event: flag 1 card tapped, 2 TV wall shown/hidden (msgBoolean), 3 well-chosen tab
 * tapped again.
 */
public class EventData {
    private final int flag;
    private boolean msgBoolean;

    public EventData(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public boolean isMsgBoolean() {
        return msgBoolean;
    }

    public void setMsgBoolean(boolean msgBoolean) {
        this.msgBoolean = msgBoolean;
    }
}
