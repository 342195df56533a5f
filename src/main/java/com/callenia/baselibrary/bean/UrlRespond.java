package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Start config: a server type, b base url, d/e/f agreement pages, g package gender, h vip agreement, i splash picture, j its expiry, k its link.
 */
public class UrlRespond implements Serializable {
    private int a;
    private String b;
    private String d;
    private String e;
    private String f;
    private int g;
    private String h;
    private String i;
    private String j;
    private String k;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getD() {
        return d;
    }

    public String getE() {
        return e;
    }

    public String getF() {
        return f;
    }

    public int getG() {
        return g;
    }

    public String getH() {
        return h;
    }

    public String getI() {
        return i;
    }

    public String getJ() {
        return j;
    }

    public String getK() {
        return k;
    }

    @Override
    public String toString() {
        return "UrlRespond{a=" + a + ", b='" + b + "', d='" + d + "', e='" + e + "', f='" + f + "', g=" + g + ", h='" + h + "', i='" + i + "', j='" + j + "', k='" + k + "'}";
    }
}
