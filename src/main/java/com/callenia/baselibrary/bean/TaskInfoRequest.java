/*
 * A long and an int fixed by the constructor, with no getters; (4, 2) prints TaskInfoRequest{a=4,
 * b=2}.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, task type.
 */
public class TaskInfoRequest implements Serializable {
    private long a;
    private int b;

    public TaskInfoRequest(long a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "TaskInfoRequest{a=" + a + ", b=" + b + "}";
    }
}
