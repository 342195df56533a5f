package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Reply of a reported chat message: e intimacy, g chats left, h free chats per partner, i sent count.
 */
public class LiveAct implements Serializable {
    private long e;
    private int g;
    private int h;
    private long i;

    public long getE() {
        return e;
    }

    public int getG() {
        return g;
    }

    public int getH() {
        return h;
    }

    public long getI() {
        return i;
    }

    @Override
    public String toString() {
        return "LiveAct{e=" + e + ", g=" + g + ", h=" + h + ", i=" + i + "}";
    }
}
