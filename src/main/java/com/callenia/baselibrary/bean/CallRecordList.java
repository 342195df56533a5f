/*
 * Read-only page holder with getters only. getA returns the held list itself, so a caller that
 * changes that list changes this object too.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Call records page: a records, c total pages.
 */
public class CallRecordList implements Serializable {
    private List<CallRecord> a;
    private int c;

    public List<CallRecord> getA() {
        return a;
    }

    public int getC() {
        return c;
    }

    @Override
    public String toString() {
        return "CallRecordList{a=" + a + ", c=" + c + "}";
    }
}
