package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Daily sign: a show dialog, b "day:coins" progress, c days signed, d signed today.
 */
public class SignInfo implements Serializable {
    private boolean a;
    private List<String> b;
    private int c;
    private boolean d;

    public boolean getA() {
        return a;
    }

    public List<String> getB() {
        return b;
    }

    public int getC() {
        return c;
    }

    public boolean getD() {
        return d;
    }

    @Override
    public String toString() {
        return "SignInfo{a=" + a + ", b=" + b + ", c=" + c + ", d=" + d + "}";
    }
}
