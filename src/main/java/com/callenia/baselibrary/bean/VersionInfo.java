package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Version: a 0 none / 1 optional / 2 forced, b text, c download url.
 */
public class VersionInfo implements Serializable {
    private int a;
    private String b;
    private String c;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    @Override
    public String toString() {
        return "VersionInfo{a=" + a + ", b='" + b + "', c='" + c + "'}";
    }
}
