/*
 * Read-only wrapper around one list of strings. getA hands back the held list, which is null if it
 * was never filled.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Suggested texts for a voice sign.
 */
public class HelloContentAdviceList implements Serializable {
    private List<String> a;

    public List<String> getA() {
        return a;
    }

    @Override
    public String toString() {
        return "HelloContentAdviceList{a=" + a + "}";
    }
}
