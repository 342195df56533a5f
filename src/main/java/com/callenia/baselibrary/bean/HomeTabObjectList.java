/*
 * Read-only container that bundles a tab list, a SiftInfo filter-option list and a boolean. Both
 * lists are returned as held, and the boolean is false when not filled.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Home tabs: a tabs, b filter options, c multiple choice.
 */
public class HomeTabObjectList implements Serializable {
    private List<HomeTabObject> a;
    private List<SiftInfo> b;
    private boolean c;

    public List<HomeTabObject> getA() {
        return a;
    }

    public List<SiftInfo> getB() {
        return b;
    }

    public boolean getC() {
        return c;
    }

    @Override
    public String toString() {
        return "HomeTabObjectList{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
