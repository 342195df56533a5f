/*
 * The constructor copies its five arguments without checks, so the kind is not limited to 2 or 3
 * and any of the three strings may be null; only toString reads them back.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, kind (2 images, 3 video), text, media, cover.
 */
public class publishDynamicRequest implements Serializable {
    private long a;
    private int b;
    private String c;
    private String d;
    private String e;

    public publishDynamicRequest(long a, int b, String c, String d, String e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    @Override
    public String toString() {
        return "publishDynamicRequest{a=" + a + ", b=" + b + ", c='" + c + "', d='" + d + "', e='" + e + "'}";
    }
}
