/*
 * Request body of two ids and an int type, set once in the constructor. No getters exist and no
 * value is checked.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, anchor id, guard type.
 */
public class OpenGuardRequest implements Serializable {
    private long a;
    private long b;
    private int c;

    public OpenGuardRequest(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "OpenGuardRequest{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
