/*
 * Carries six request values set once by the constructor, five strings and one long, with no
 * accessors. toString prints each value and quotes the strings, so a null string shows as 'null'
 * and an empty one as ''.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: channel, app version, user id, package, model, OS release.
 */
public class VersionCheck implements Serializable {
    private String a;
    private String b;
    private long c;
    private String d;
    private String e;
    private String f;

    public VersionCheck(String a, String b, long c, String d, String e, String f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @Override
    public String toString() {
        return "VersionCheck{a='" + a + "', b='" + b + "', c=" + c + ", d='" + d + "', e='" + e + "', f='" + f + "'}";
    }
}
