/*
 * Request body with two ids and an int code, all fixed at construction. There are no setters or
 * getters, so the values cannot change afterwards.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, target id, contact type.
 */
public class ContactInviteRequest implements Serializable {
    private long a;
    private long b;
    private int c;

    public ContactInviteRequest(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "ContactInviteRequest{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
