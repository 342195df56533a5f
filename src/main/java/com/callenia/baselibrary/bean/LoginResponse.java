package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Login reply: a user id, b token, c nickname, d avatar, e sex, f IM signature.
 */
public class LoginResponse implements Serializable {
    private long a;
    private String b;
    private String c;
    private String d;
    private int e;
    private String f;

    public long getA() {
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

    public int getE() {
        return e;
    }

    public String getF() {
        return f;
    }

    @Override
    public String toString() {
        return "LoginResponse{a=" + a + ", b='" + b + "', c='" + c + "', d='" + d + "', e=" + e + ", f='" + f + "'}";
    }
}
