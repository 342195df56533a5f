/*
 * Read-only holder of a single string returned by getA. It is null until deserialisation fills it.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * IM user signature.
 */
public class ImSig implements Serializable {
    private String a;

    public String getA() {
        return a;
    }

    @Override
    public String toString() {
        return "ImSig{a='" + a + "'}";
    }
}
