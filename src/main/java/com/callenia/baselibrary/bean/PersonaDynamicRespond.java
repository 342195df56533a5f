/*
 * Twelve-field read record with only the default constructor, so its values come from
 * deserialization or reflection. Every field has a getter, and only h and n also have setters, so
 * those two are the only ones a holder can change in place.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Post: a id, b type (3 video), c text, d media, e date, g covers, h likes, i reads, k avatar, l nickname, n liked, p owner id.
 */
public class PersonaDynamicRespond implements Serializable {
    private String a;
    private int b;
    private String c;
    /**
     * getD and getG return the stored list itself, so edits through the getter change this object;
     * either list is null unless filled.
     */
    private List<String> d;
    private String e;
    private List<String> g;
    private String h;
    private int i;
    private String k;
    private String l;
    private boolean n;
    private long p;

    public String getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public List<String> getD() {
        return d;
    }

    public String getE() {
        return e;
    }

    public List<String> getG() {
        return g;
    }

    public String getH() {
        return h;
    }

    /**
     * h is a String, so any new value must already be text.
     */
    public void setH(String h) {
        this.h = h;
    }

    public int getI() {
        return i;
    }

    public String getK() {
        return k;
    }

    public String getL() {
        return l;
    }

    public boolean getN() {
        return n;
    }

    /**
     * Replaces n in place; no field other than h and n has a setter.
     */
    public void setN(boolean n) {
        this.n = n;
    }

    public long getP() {
        return p;
    }

    @Override
    public String toString() {
        // Strings are quoted and lists print through their own toString, so a null list shows as
        // d=null.
        return "PersonaDynamicRespond{a='" + a + "', b=" + b + ", c='" + c + "', d=" + d + ", e='" + e + "', g=" + g + ", h='" + h + "', i=" + i + ", k='" + k + "', l='" + l + "', n=" + n + ", p=" + p + "}";
    }
}
