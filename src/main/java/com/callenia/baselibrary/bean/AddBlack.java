package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, id to blacklist (toggles).
 */
public class AddBlack implements Serializable {
    private long a;
    private long b;

    public AddBlack(long a, long b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "AddBlack{a=" + a + ", b=" + b + "}";
    }
}
