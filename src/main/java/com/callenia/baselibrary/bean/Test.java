package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id.
 */
public class Test implements Serializable {
    private long a;

    public Test(long a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return "Test{a=" + a + "}";
    }
}
