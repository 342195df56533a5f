/*
 * Stores a long, a list of longs and a string. The list is kept as passed, not copied, so later
 * changes the caller makes to it show here and in toString.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Request body: user id, receiver ids, content.
 */
public class sendchatupHttpResult implements Serializable {
    private long a;
    private List<Long> b;
    private String c;

    public sendchatupHttpResult(long a, List<Long> b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "sendchatupHttpResult{a=" + a + ", b=" + b + ", c='" + c + "'}";
    }
}
