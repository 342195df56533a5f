/*
 * Read-only profile holder with twenty-two fields and one getter per field. Nothing in the class
 * sets a value, so the fields are filled only by reflection during deserialisation. A field that
 * is never filled keeps its default: null for a string, 0 for an int.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Detail profile: b, c, m, o are numbers; f and g are "#"-joined tags; the rest are texts.
 */
public class EditUserBaseInfo implements Serializable {
    private String a;
    /**
     * The numeric fields b, c, m and o default to 0 when they are not filled, and that looks the
     * same as a real zero.
     */
    private int b;
    private int c;
    private String d;
    private String e;
    /**
     * Stored as one raw joined string. Splitting on '#' is left to whoever calls getF, so that
     * caller must also handle null.
     */
    private String f;
    /**
     * Same joined-string form as f. getG returns it unsplit.
     */
    private String g;
    private String h;
    private String i;
    private String j;
    private String k;
    private String l;
    private int m;
    private String n;
    private int o;
    private String p;
    private String q;
    private String r;
    private String s;
    private String t;
    private String u;
    private String v;

    public String getA() {
        return a;
    }

    public int getB() {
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

    public String getI() {
        return i;
    }

    public String getJ() {
        return j;
    }

    public String getK() {
        return k;
    }

    public String getL() {
        return l;
    }

    public int getM() {
        return m;
    }

    public String getN() {
        return n;
    }

    public int getO() {
        return o;
    }

    public String getP() {
        return p;
    }

    public String getQ() {
        return q;
    }

    public String getR() {
        return r;
    }

    public String getS() {
        return s;
    }

    public String getT() {
        return t;
    }

    public String getU() {
        return u;
    }

    public String getV() {
        return v;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, quoting the strings and leaving the four ints
        // unquoted.
        return "EditUserBaseInfo{a='" + a + "', b=" + b + ", c=" + c + ", d='" + d + "', e='" + e + "', f='" + f + "', g='" + g + "', h='" + h + "', i='" + i + "', j='" + j + "', k='" + k + "', l='" + l + "', m=" + m + ", n='" + n + "', o=" + o + ", p='" + p + "', q='" + q + "', r='" + r + "', s='" + s + "', t='" + t + "', u='" + u + "', v='" + v + "'}";
    }
}
