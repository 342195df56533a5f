package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Upload config: a base address of pictures.
 */
public class OssRespond implements Serializable {
    private String a;

    public String getA() {
        return a;
    }

    @Override
    public String toString() {
        return "OssRespond{a='" + a + "'}";
    }
}
