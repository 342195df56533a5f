/*
 * Holds three values fixed at construction, two longs and an int, with no getters or setters;
 * toString prints them in declaration order.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, target id, type.
 */
public class UserRequest implements Serializable {
    private long a;
    private long b;
    private int c;

    public UserRequest(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "UserRequest{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
