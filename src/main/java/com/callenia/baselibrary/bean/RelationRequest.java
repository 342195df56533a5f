/*
 * A long and two ints fixed by the only constructor, in field order a, b, c, with no getters; (8,
 * 2, 1) prints RelationRequest{a=8, b=2, c=1}.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, relation type, page.
 */
public class RelationRequest implements Serializable {
    private long a;
    private int b;
    private int c;

    public RelationRequest(long a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "RelationRequest{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
