/*
 * Holds a String and a long from the constructor. ("x", 2) prints Request{a='x', b=2}, and a null
 * string shows as a='null'.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: channel, user id.
 */
public class Request implements Serializable {
    private String a;
    private long b;

    public Request(String a, long b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "Request{a='" + a + "', b=" + b + "}";
    }
}
