package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Recharge page: a goods, b coins, c present coins, d video-experience coins.
 */
public class RechargeInfo implements Serializable {
    private List<GoodsInfo> a;
    private int b;
    private int c;
    private int d;

    public List<GoodsInfo> getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public int getC() {
        return c;
    }

    public int getD() {
        return d;
    }

    @Override
    public String toString() {
        return "RechargeInfo{a=" + a + ", b=" + b + ", c=" + c + ", d=" + d + "}";
    }
}
