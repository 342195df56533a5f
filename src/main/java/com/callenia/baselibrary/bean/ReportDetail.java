package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Report: b name, c state (0 in progress, 1 done), d description, e time, f "#"-joined images, g reason, h result.
 */
public class ReportDetail implements Serializable {
    private String b;
    private int c;
    private String d;
    private String e;
    private String f;
    private String g;
    private String h;

    public String getB() {
        return b;
    }

    public int getC() {
        return c;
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

    public String getG() {
        return g;
    }

    public String getH() {
        return h;
    }

    @Override
    public String toString() {
        return "ReportDetail{b='" + b + "', c=" + c + ", d='" + d + "', e='" + e + "', f='" + f + "', g='" + g + "', h='" + h + "'}";
    }
}
