/*
 * Holds a long and an int fixed by the constructor, and no getter exposes either one; (5, 1)
 * prints RechargeData{a=5, b=1}.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, type.
 */
public class RechargeData implements Serializable {
    private long a;
    private int b;

    public RechargeData(long a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "RechargeData{a=" + a + ", b=" + b + "}";
    }
}
