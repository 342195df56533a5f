/*
 * Three longs fixed by the constructor in order a, b, c. Because they share one type, swapped
 * arguments compile silently; (1, 2, 3) prints UserInfoRequest{a=1, b=2, c=3}.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, target id, user id.
 */
public class UserInfoRequest implements Serializable {
    private long a;
    private long b;
    private long c;

    public UserInfoRequest(long a, long b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "UserInfoRequest{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
