/*
 * Request body of a long and an int page value, set once in the constructor. No range check guards
 * the page.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, page.
 */
public class HomeFollow implements Serializable {
    private long a;
    private int b;

    public HomeFollow(long a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "HomeFollow{a=" + a + ", b=" + b + "}";
    }
}
