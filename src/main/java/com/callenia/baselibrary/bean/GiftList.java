/*
 * Read-only reply that pairs a gift list with a long value. getA returns the held list itself, and
 * b stays 0 until it is filled.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Gift list: a gifts, b coin balance.
 */
public class GiftList implements Serializable {
    private List<Gift> a;
    private long b;

    public List<Gift> getA() {
        return a;
    }

    public long getB() {
        return b;
    }

    @Override
    public String toString() {
        return "GiftList{a=" + a + ", b=" + b + "}";
    }
}
