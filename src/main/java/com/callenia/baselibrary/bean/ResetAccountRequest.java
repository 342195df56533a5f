package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id (apply for account deletion).
 */
public class ResetAccountRequest implements Serializable {
    private long a;

    public ResetAccountRequest(long a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return "ResetAccountRequest{a=" + a + "}";
    }
}
