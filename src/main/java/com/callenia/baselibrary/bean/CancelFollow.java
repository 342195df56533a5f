/*
 * Request body with two ids, set once by the constructor and never changed. Only toString reads
 * them back.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, target id.
 */
public class CancelFollow implements Serializable {
    private long a;
    private long b;

    public CancelFollow(long a, long b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "CancelFollow{a=" + a + ", b=" + b + "}";
    }
}
