/*
 * Request body built in one constructor call from six values and never changed afterwards. It has
 * no getters, so the values leave the object only through toString or reflection-based
 * serialisation.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, type, phone, sms code, two spare strings.
 */
public class BindAccount implements Serializable {
    private long a;
    private int b;
    private String c;
    private String d;
    private String e;
    private String f;

    public BindAccount(long a, int b, String c, String d, String e, String f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null field prints as 'null' instead of
        // throwing.
        return "BindAccount{a=" + a + ", b=" + b + ", c='" + c + "', d='" + d + "', e='" + e + "', f='" + f + "'}";
    }
}
