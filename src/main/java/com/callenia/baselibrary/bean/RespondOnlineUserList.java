package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Home list page: a users, d total, e auto-hello prompt, f verify prompt, g online-notify prompt, h float-permission text.
 */
public class RespondOnlineUserList implements Serializable {
    private List<OnlineUserInfo> a;
    private int d;
    private boolean e;
    private boolean f;
    private boolean g;
    private String h;

    public List<OnlineUserInfo> getA() {
        return a;
    }

    public int getD() {
        return d;
    }

    public boolean getE() {
        return e;
    }

    public boolean getF() {
        return f;
    }

    public boolean getG() {
        return g;
    }

    public String getH() {
        return h;
    }

    @Override
    public String toString() {
        return "RespondOnlineUserList{a=" + a + ", d=" + d + ", e=" + e + ", f=" + f + ", g=" + g + ", h='" + h + "'}";
    }
}
