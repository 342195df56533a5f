/*
 * Request body with two ids fixed at construction. It has the same shape as CancelFollow but is a
 * separate type.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, target id.
 */
public class IntimacyRequest implements Serializable {
    private long a;
    private long b;

    public IntimacyRequest(long a, long b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "IntimacyRequest{a=" + a + ", b=" + b + "}";
    }
}
