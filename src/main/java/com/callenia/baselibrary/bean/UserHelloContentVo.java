/*
 * Two Strings with getters and no setters. Because a is a String rather than a number, compare it
 * with equals.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * One hello content: a id, b content.
 */
public class UserHelloContentVo implements Serializable {
    private String a;
    private String b;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    @Override
    public String toString() {
        return "UserHelloContentVo{a='" + a + "', b='" + b + "'}";
    }
}
