/*
 * Two longs set once by the constructor and read inside the class only by toString; (3, 4) prints
 * QuickTipsRequest{a=3, b=4}.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, target id.
 */
public class QuickTipsRequest implements Serializable {
    private long a;
    private long b;

    public QuickTipsRequest(long a, long b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "QuickTipsRequest{a=" + a + ", b=" + b + "}";
    }
}
