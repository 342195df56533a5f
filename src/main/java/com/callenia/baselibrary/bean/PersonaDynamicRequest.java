/*
 * Holds two longs and an int fixed by the only constructor. The class has no getters or setters,
 * so inside it only toString reads them.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, target id, page.
 */
public class PersonaDynamicRequest implements Serializable {
    private long a;
    private long b;
    private int c;

    public PersonaDynamicRequest(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        // For example, (1, 2, 3) prints PersonaDynamicRequest{a=1, b=2, c=3}.
        return "PersonaDynamicRequest{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
