/*
 * Same shape as UserId: one long fixed at construction, so new UserIdRequest(5) prints
 * UserIdRequest{a=5}.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id.
 */
public class UserIdRequest implements Serializable {
    private long a;

    public UserIdRequest(long a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return "UserIdRequest{a=" + a + "}";
    }
}
