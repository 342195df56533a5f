/*
 * Login request body set entirely by one twelve-argument constructor. Only getC reads a value
 * back, and no field changes after construction.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Login body: user id, type, phone, channel, sms code, app version, invite code, model, oaid, package, token, check token.
 */
public class LoginRequest implements Serializable {
    /**
     * A boxed Long rather than a long, so null can be passed, unlike the id fields of the other
     * request bodies.
     */
    private Long a;
    private int b;
    private String c;
    private String d;
    private String e;
    private String f;
    private String g;
    private String h;
    private String i;
    private String j;
    private String k;
    private String l;

    /**
     * The ten String parameters c to l are all positional. A swapped pair still compiles and sends
     * the wrong values.
     */
    public LoginRequest(Long a, int b, String c, String d, String e, String f, String g, String h, String i, String j, String k, String l) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
    }

    public String getC() {
        return c;
    }

    @Override
    public String toString() {
        return "LoginRequest{a=" + a + ", b=" + b + ", c='" + c + "', d='" + d + "', e='" + e + "', f='" + f + "', g='" + g + "', h='" + h + "', i='" + i + "', j='" + j + "', k='" + k + "', l='" + l + "'}";
    }
}
