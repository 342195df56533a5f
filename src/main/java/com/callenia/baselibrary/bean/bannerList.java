/*
 * Groups three separate banner lists behind plain getters. Any of them may be null, since the
 * class never creates them, and toString uses each banner's own toString.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Banners: b chat page, d splash adverts, f home.
 */
public class bannerList implements Serializable {
    private List<banner> b;
    private List<banner> d;
    private List<banner> f;

    public List<banner> getB() {
        return b;
    }

    public List<banner> getD() {
        return d;
    }

    public List<banner> getF() {
        return f;
    }

    @Override
    public String toString() {
        return "bannerList{b=" + b + ", d=" + d + ", f=" + f + "}";
    }
}
