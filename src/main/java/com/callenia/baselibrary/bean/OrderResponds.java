package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Order: a order id, c order string for the pay SDK, d amount, e report the recharge.
 */
public class OrderResponds implements Serializable {
    private int a;
    private Object c;
    private float d;
    private boolean e;

    public int getA() {
        return a;
    }

    public Object getC() {
        return c;
    }

    public float getD() {
        return d;
    }

    public boolean getE() {
        return e;
    }

    @Override
    public String toString() {
        return "OrderResponds{a=" + a + ", c=" + c + ", d=" + d + ", e=" + e + "}";
    }
}
