/*
 * Page holder of a PersonaDynamicRespond list and two ints, filled from outside because it
 * declares no constructor or setters.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Posts page: a posts, b current page, c total pages.
 */
public class PersonaDynamicRespondList implements Serializable {
    private List<PersonaDynamicRespond> a;
    private int b;
    private int c;

    /**
     * Returns the stored list reference, which may be null.
     */
    public List<PersonaDynamicRespond> getA() {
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
        return "PersonaDynamicRespondList{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
