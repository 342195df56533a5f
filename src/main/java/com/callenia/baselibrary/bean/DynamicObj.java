package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Latest post of the chat partner: a id, b text, c picture, d date.
 */
public class DynamicObj implements Serializable {
    private String a;
    private String b;
    private String c;
    private String d;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    @Override
    public String toString() {
        return "DynamicObj{a='" + a + "', b='" + b + "', c='" + c + "', d='" + d + "'}";
    }
}
