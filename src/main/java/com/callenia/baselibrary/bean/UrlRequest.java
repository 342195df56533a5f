/*
 * A long and two Strings fixed by the constructor; (1, "v", "c") prints UrlRequest{a=1, b='v',
 * c='c'}, with the strings quoted.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, app version, channel.
 */
public class UrlRequest implements Serializable {
    private long a;
    private String b;
    private String c;

    public UrlRequest(long a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "UrlRequest{a=" + a + ", b='" + b + "', c='" + c + "'}";
    }
}
