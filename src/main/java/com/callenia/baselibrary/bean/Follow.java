/*
 * Request body that pairs one id with a list of ids. The constructor stores the list reference as
 * given, so later changes to that list show up here.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Request body: user id, ids to follow.
 */
public class Follow implements Serializable {
    private long a;
    private List<Long> b;

    public Follow(long a, List<Long> b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "Follow{a=" + a + ", b=" + b + "}";
    }
}
