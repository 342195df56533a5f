package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, video call switch, voice call switch.
 */
public class VideoConfig implements Serializable {
    private long a;
    private int b;
    private int c;

    public VideoConfig(long a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "VideoConfig{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
