package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Package: a balance, c visitor unread count, d payable coins, e given coins, f push on, g server time, i visitor state, j chat tag, k call-record unread.
 */
public class UserMoney implements Serializable {
    private long a;
    private int c;
    private int d;
    private int e;
    private boolean f;
    private long g;
    private boolean i;
    private boolean j;
    private long k;
    private String visitorName;

    public long getA() {
        return a;
    }

    public int getC() {
        return c;
    }

    public int getD() {
        return d;
    }

    public int getE() {
        return e;
    }

    public boolean getF() {
        return f;
    }

    public long getG() {
        return g;
    }

    public boolean getI() {
        return i;
    }

    public boolean getJ() {
        return j;
    }

    public long getK() {
        return k;
    }

    public String getVisitorName() {
        return visitorName;
    }

    @Override
    public String toString() {
        return "UserMoney{a=" + a + ", c=" + c + ", d=" + d + ", e=" + e + ", f=" + f + ", g=" + g + ", i=" + i + ", j=" + j + ", k=" + k + ", visitorName='" + visitorName + "'}";
    }
}
