package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body of a call's heartbeat: user id, the other side's id, call type.
 */
public class VideoCall implements Serializable {
    private long a;
    private long b;
    private int c;

    public VideoCall(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "VideoCall{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
