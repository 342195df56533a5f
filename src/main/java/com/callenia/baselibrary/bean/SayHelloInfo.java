package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body of updateSayHello: user id, auto-hello switch, hello authorisation, location switch, rich/charm level switch, do-not-disturb status, spare. A null field is left unchanged.
 */
public class SayHelloInfo implements Serializable {
    private long a;
    private Integer b;
    private Integer c;
    private Integer d;
    private Integer e;
    private Integer f;
    private Integer g;

    public SayHelloInfo(long a, Integer b, Integer c, Integer d, Integer e, Integer f, Integer g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }

    @Override
    public String toString() {
        return "SayHelloInfo{a=" + a + ", b=" + b + ", c=" + c + ", d=" + d + ", e=" + e + ", f=" + f + ", g=" + g + "}";
    }
}
