package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, ";"-joined file names, type (album add / delete).
 */
public class UploadPersonImage implements Serializable {
    private long a;
    private String b;
    private int c;

    public UploadPersonImage(long a, String b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "UploadPersonImage{a=" + a + ", b='" + b + "', c=" + c + "}";
    }
}
