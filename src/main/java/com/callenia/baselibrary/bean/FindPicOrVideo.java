/*
 * Immutable request body with three values. The int c is passed through unchecked, so any value
 * reaches the server exactly as the caller gave it.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, target id, kind (1 = pictures).
 */
public class FindPicOrVideo implements Serializable {
    private long a;
    private long b;
    private int c;

    public FindPicOrVideo(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "FindPicOrVideo{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
