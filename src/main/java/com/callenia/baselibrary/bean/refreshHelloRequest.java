/*
 * A long and two ints fixed at construction, never checked or exposed except through toString,
 * which prints them in declaration order.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, hello config values.
 */
public class refreshHelloRequest implements Serializable {
    private long a;
    private int b;
    private int c;

    public refreshHelloRequest(long a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "refreshHelloRequest{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
