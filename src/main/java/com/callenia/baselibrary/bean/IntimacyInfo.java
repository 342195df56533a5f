/*
 * Read-only pair of longs. Nothing here compares them, so callers compare a against b themselves.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Intimacy: a current, b needed to call.
 */
public class IntimacyInfo implements Serializable {
    private long a;
    private long b;

    public long getA() {
        return a;
    }

    public long getB() {
        return b;
    }

    @Override
    public String toString() {
        return "IntimacyInfo{a=" + a + ", b=" + b + "}";
    }
}
