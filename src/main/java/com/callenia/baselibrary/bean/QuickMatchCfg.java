package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Quick match: a order timeout, b grab timeout, c enabled.
 */
public class QuickMatchCfg implements Serializable {
    private int a;
    private int b;
    private boolean c;

    public int getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public boolean getC() {
        return c;
    }

    @Override
    public String toString() {
        return "QuickMatchCfg{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
