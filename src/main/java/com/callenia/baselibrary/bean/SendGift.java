/*
 * A long, a list of Strings, another long and an int, all fixed by the constructor in that order.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Request body: sender id, "giftId:count" entries, receiver id, charge source.
 */
public class SendGift implements Serializable {
    private long a;
    private List<String> b;
    private long c;
    private int d;

    public SendGift(long a, List<String> b, long c, int d) {
        this.a = a;
        // Keeps the caller's list itself, so changing that list after construction changes this
        // request; a null list prints as b=null.
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public String toString() {
        return "SendGift{a=" + a + ", b=" + b + ", c=" + c + ", d=" + d + "}";
    }
}
