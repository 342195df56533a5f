/*
 * Read-only tab description. c is an int flag rather than a boolean, so only the exact value a
 * caller tests for marks the default tab, while d is a true boolean.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Home tab: a id, b title, c 1 = default, d show banner.
 */
public class HomeTabObject implements Serializable {
    private int a;
    private String b;
    private int c;
    private boolean d;

    public int getA() {
        return a;
    }

    public String getB() {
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
        return "HomeTabObject{a=" + a + ", b='" + b + "', c=" + c + ", d=" + d + "}";
    }
}
