package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * One media item of a user's post list: url and type (3 = video).
 */
public class DynamicInfo implements Serializable {
    private String url;
    private int type;

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "DynamicInfo{url='" + url + "', type=" + type + "}";
    }
}
