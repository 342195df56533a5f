/*
 * Six values from the constructor: a long, a list kept by reference, two strings, an int and a
 * boolean. The list is stored without copying, so changes the caller makes to it later are seen by
 * this object.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Request body: user id, receiver ids, voice hello id, text hello id, type, flag.
 */
public class sendchatupHttpResultV2 implements Serializable {
    private long a;
    private List<Long> b;
    private String c;
    private String d;
    private int e;
    private boolean f;

    public sendchatupHttpResultV2(long a, List<Long> b, String c, String d, int e, boolean f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @Override
    public String toString() {
        return "sendchatupHttpResultV2{a=" + a + ", b=" + b + ", c='" + c + "', d='" + d + "', e=" + e + ", f=" + f + "}";
    }
}
