/*
 * A long and a string set by the constructor, with no getter or setter; toString is the only
 * method that reads them.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, package name.
 */
public class bannerRequest implements Serializable {
    private long a;
    private String b;

    public bannerRequest(long a, String b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "bannerRequest{a=" + a + ", b='" + b + "'}";
    }
}
