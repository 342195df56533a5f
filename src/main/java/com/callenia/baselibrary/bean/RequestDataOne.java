/*
 * A long and an int fixed at construction, with no accessors; (6, 0) prints RequestDataOne{a=6,
 * b=0}.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, status.
 */
public class RequestDataOne implements Serializable {
    private long a;
    private int b;

    public RequestDataOne(long a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "RequestDataOne{a=" + a + ", b=" + b + "}";
    }
}
