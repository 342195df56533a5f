/*
 * Five values fixed by the constructor: a long, two ints, a list of Integer and a boolean. Inside
 * the class, only toString reads them back.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Request body: user id, tab id, page, location filter, reset.
 */
public class RequestOnlineUserBean implements Serializable {
    private long a;
    private int b;
    private int c;
    private List<Integer> d;
    private boolean e;

    public RequestOnlineUserBean(long a, int b, int c, List<Integer> d, boolean e) {
        this.a = a;
        this.b = b;
        this.c = c;
        // Stores the caller's list reference, so later edits to that list change what this object
        // carries.
        this.d = d;
        this.e = e;
    }

    @Override
    public String toString() {
        return "RequestOnlineUserBean{a=" + a + ", b=" + b + ", c=" + c + ", d=" + d + ", e=" + e + "}";
    }
}
