/*
 * A long and a list of TaskInfo, read through getters and filled from outside the class.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Tasks: a coins, b tasks.
 */
public class TaskInfoList implements Serializable {
    private long a;
    private List<TaskInfo> b;

    public long getA() {
        return a;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<TaskInfo> getB() {
        return b;
    }

    @Override
    public String toString() {
        return "TaskInfoList{a=" + a + ", b=" + b + "}";
    }
}
