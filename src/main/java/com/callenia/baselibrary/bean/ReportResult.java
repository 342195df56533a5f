/*
 * Page holder of ReportDetail items and two ints, filled from outside the class because it
 * declares no constructor or setters.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reports page: a reports, b total pages, c current page.
 */
public class ReportResult implements Serializable {
    private List<ReportDetail> a;
    private int b;
    private int c;

    /**
     * Returns the stored list reference, which is null when never set.
     */
    public List<ReportDetail> getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public int getC() {
        return c;
    }

    @Override
    public String toString() {
        return "ReportResult{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
