/*
 * Request body with five values fixed at construction. The two strings are stored as given, so a
 * null prints as null in toString and reaches serialisation unchanged.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, target id, state, extra, app version.
 */
public class Heart implements Serializable {
    private long a;
    private long b;
    private int c;
    private String d;
    private String e;

    public Heart(long a, long b, int c, String d, String e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    @Override
    public String toString() {
        return "Heart{a=" + a + ", b=" + b + ", c=" + c + ", d='" + d + "', e='" + e + "'}";
    }
}
