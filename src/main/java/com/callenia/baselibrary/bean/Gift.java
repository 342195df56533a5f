package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Gift: a id, b price "x:y" (shown as x*y), c name, d count choices, e type (2 = animated), f resource base url, g icon version, h corner tag.
 */
public class Gift implements Serializable {
    private int a;
    private String b;
    private String c;
    private List<Integer> d;
    private int e;
    private String f;
    private String g;
    private String h;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public List<Integer> getD() {
        return d;
    }

    public int getE() {
        return e;
    }

    public String getF() {
        return f;
    }

    public String getG() {
        return g;
    }

    public String getH() {
        return h;
    }

    @Override
    public String toString() {
        return "Gift{a=" + a + ", b='" + b + "', c='" + c + "', d=" + d + ", e=" + e + ", f='" + f + "', g='" + g + "', h='" + h + "'}";
    }
}
