package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Guard state: 0 none, 1 guarding, 2 guarded by another.
 */
public class GuardInfo implements Serializable {
    private int guard;

    public int getGuard() {
        return guard;
    }

    @Override
    public String toString() {
        return "GuardInfo{guard=" + guard + "}";
    }
}
