package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, type (1 my reports, 2 reports against me), page.
 */
public class ReportRequest implements Serializable {
    private long a;
    private int b;
    private int c;

    public ReportRequest(long a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "ReportRequest{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
