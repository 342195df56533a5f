/*
 * Display item of seven Strings and an int ttl, read through getters only. The class has no
 * constructor or setters, so values come from deserialization or reflection.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Gift broadcast item: sender, action, receiver, gift name, subtitle, icons, seconds shown.
 */
public class TvResInfoItem implements Serializable {
    private String s1;
    private String s2;
    private String s3;
    private String s4;
    private String subtitle;
    private String icon1;
    private String icon2;
    /**
     * The only numeric field; it is 0 when absent, since an int cannot be null.
     */
    private int ttl;

    public String getS1() {
        return s1;
    }

    public String getS2() {
        return s2;
    }

    public String getS3() {
        return s3;
    }

    public String getS4() {
        return s4;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIcon1() {
        return icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public int getTtl() {
        return ttl;
    }

    @Override
    public String toString() {
        // Quotes each String, so an absent icon1 prints as icon1='null' rather than being left
        // out.
        return "TvResInfoItem{s1='" + s1 + "', s2='" + s2 + "', s3='" + s3 + "', s4='" + s4 + "', subtitle='" + subtitle + "', icon1='" + icon1 + "', icon2='" + icon2 + "', ttl=" + ttl + "}";
    }
}
