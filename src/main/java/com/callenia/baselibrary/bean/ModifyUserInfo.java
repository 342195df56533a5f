/*
 * Key-and-value update body: one id, a string naming what to change and a string holding the new
 * value. Both strings are sent as given.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, profile key, new value.
 */
public class ModifyUserInfo implements Serializable {
    private long a;
    private String b;
    private String c;

    public ModifyUserInfo(long a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "ModifyUserInfo{a=" + a + ", b='" + b + "', c='" + c + "'}";
    }
}
