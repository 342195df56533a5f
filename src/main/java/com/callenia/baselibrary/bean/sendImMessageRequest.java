/*
 * Six values copied unchecked by the constructor, in the order of its parameters: two longs, three
 * strings and an int. There are no accessors, so toString, which quotes each string, is the only
 * method that reads them.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: sender id, receiver id, message uuid, content, message type, check token.
 */
public class sendImMessageRequest implements Serializable {
    private long a;
    private long b;
    private String c;
    private String d;
    private int e;
    private String f;

    public sendImMessageRequest(long a, long b, String c, String d, int e, String f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @Override
    public String toString() {
        return "sendImMessageRequest{a=" + a + ", b=" + b + ", c='" + c + "', d='" + d + "', e=" + e + ", f='" + f + "'}";
    }
}
