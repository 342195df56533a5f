/*
 * Holds a long, a string and an int fixed at construction; no method reads them back except
 * toString, which quotes the string.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, file name, length/source.
 */
public class delHelloContentRequest implements Serializable {
    private long a;
    private String b;
    private int c;

    public delHelloContentRequest(long a, String b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "delHelloContentRequest{a=" + a + ", b='" + b + "', c=" + c + "}";
    }
}
