/*
 * Request body of a long and an int, both set once in the constructor. With no getters, only
 * toString or serialisation reads them.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, content type.
 */
public class HelloContentAdviceListRequest implements Serializable {
    private long a;
    private int b;

    public HelloContentAdviceListRequest(long a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "HelloContentAdviceListRequest{a=" + a + ", b=" + b + "}";
    }
}
