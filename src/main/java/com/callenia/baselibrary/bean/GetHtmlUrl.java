package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Web page address reply.
 */
public class GetHtmlUrl implements Serializable {
    private String a;

    public String getA() {
        return a;
    }

    @Override
    public String toString() {
        return "GetHtmlUrl{a='" + a + "'}";
    }
}
