package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Recharge goods: a id, c coins, d price (RMB), e first-recharge bonus on, g bonus coins, i 1 = default choice.
 */
public class GoodsInfo implements Serializable {
    private int a;
    private int c;
    private int d;
    private boolean e;
    private int g;
    private int i;

    public int getA() {
        return a;
    }

    public int getC() {
        return c;
    }

    public int getD() {
        return d;
    }

    public boolean getE() {
        return e;
    }

    public int getG() {
        return g;
    }

    public int getI() {
        return i;
    }

    @Override
    public String toString() {
        return "GoodsInfo{a=" + a + ", c=" + c + ", d=" + d + ", e=" + e + ", g=" + g + ", i=" + i + "}";
    }
}
