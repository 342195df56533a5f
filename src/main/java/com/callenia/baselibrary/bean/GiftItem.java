/*
 * Display model for one gift cell. The constructor copies a gift's fields plus a position and a
 * selection value. setIsSelect is the only mutator, so the selection can change while the gift
 * data stays fixed.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Gift shown in the gift dialog: its position, the selected position, and the Gift fields.
 */
public class GiftItem implements Serializable {
    private int position;
    /**
     * Stored as an int rather than a boolean, so the caller decides which values mean selected.
     */
    private int isSelect;
    private int a;
    private String c;
    private String b;
    private int e;
    private String f;
    private String g;
    private String h;

    /**
     * The parameters run a, c, b, not a, b, c. Arguments must be given in this order to land in
     * the right fields.
     */
    public GiftItem(int position, int isSelect, int a, String c, String b, int e, String f, String g, String h) {
        this.position = position;
        this.isSelect = isSelect;
        this.a = a;
        this.c = c;
        this.b = b;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }

    public int getPosition() {
        return position;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public int getA() {
        return a;
    }

    public String getC() {
        return c;
    }

    public String getB() {
        return b;
    }

    public int getE() {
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

    @Override
    public String toString() {
        return "GiftItem{position=" + position + ", isSelect=" + isSelect + ", a=" + a + ", c='" + c + "', b='" + b + "', e=" + e + ", f='" + f + "', g='" + g + "', h='" + h + "'}";
    }
}
