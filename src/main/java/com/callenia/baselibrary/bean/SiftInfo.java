/*
 * An int and a String with getters only. Values come from outside the class, and they default to 0
 * and null when absent.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Filter option: a id, b title.
 */
public class SiftInfo implements Serializable {
    private int a;
    private String b;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    @Override
    public String toString() {
        return "SiftInfo{a=" + a + ", b='" + b + "'}";
    }
}
