/*
 * Request body that holds one long, set in the constructor and never changed. toString is its only
 * reader.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id (daily sign).
 */
public class H5menuResult implements Serializable {
    private long a;

    public H5menuResult(long a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return "H5menuResult{a=" + a + "}";
    }
}
