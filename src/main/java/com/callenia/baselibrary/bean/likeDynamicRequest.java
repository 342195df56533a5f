/*
 * The constructor stores its three arguments without checks, so a c other than 1 or 2 is kept as
 * given; only toString reads them back.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, post id, 1 like / 2 unlike.
 */
public class likeDynamicRequest implements Serializable {
    private long a;
    private String b;
    private int c;

    public likeDynamicRequest(long a, String b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "likeDynamicRequest{a=" + a + ", b='" + b + "', c=" + c + "}";
    }
}
