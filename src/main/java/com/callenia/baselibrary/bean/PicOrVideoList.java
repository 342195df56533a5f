/*
 * Pairs a String with a list of Strings, both filled from outside since the class has no
 * constructor or setters.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Album: a base address, b file names.
 */
public class PicOrVideoList implements Serializable {
    private String a;
    private List<String> b;

    public String getA() {
        return a;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<String> getB() {
        return b;
    }

    @Override
    public String toString() {
        return "PicOrVideoList{a='" + a + "', b=" + b + "}";
    }
}
