package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Quick accost: c users, d seconds to the next round.
 */
public class QuickAccostUserResult implements Serializable {
    private List<OnlineUserInfo> c;
    private int d;

    public List<OnlineUserInfo> getC() {
        return c;
    }

    public int getD() {
        return d;
    }

    @Override
    public String toString() {
        return "QuickAccostUserResult{c=" + c + ", d=" + d + "}";
    }
}
