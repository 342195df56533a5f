/*
 * Wraps one long set by the constructor; new UserId(5) prints UserId{a=5}.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id.
 */
public class UserId implements Serializable {
    private long a;

    public UserId(long a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return "UserId{a=" + a + "}";
    }
}
