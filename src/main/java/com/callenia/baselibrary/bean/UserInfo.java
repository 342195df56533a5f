/*
 * Read-only account record of twenty-three fields. Only the default constructor exists, and every
 * field has a getter but none has a setter, so values come from deserialization or reflection and
 * stay fixed afterwards. Letter-named and word-named fields sit side by side, and some
 * yes/no-style values are int while others are boolean, so check each field's type before testing
 * it.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Own user info: a nickname, a1 invite text, b sex, g likes me, h I like, l avatar, t friends, v wealth level; syncHelloMsg is the auto-hello switch (an int).
 */
public class UserInfo implements Serializable {
    private String a;
    private String a1;
    private int b;
    private int g;
    private int h;
    private String l;
    private int t;
    private int v;
    private int charmLev;
    /**
     * hideLevCfg and hideLev are separate ints with separate getters, and neither is derived from
     * the other.
     */
    private int hideLevCfg;
    private int guardNum;
    private int inviteTag;
    private int wechatInOff;
    private boolean hasBaseInfo;
    private boolean bindLoginTel;
    private boolean haveTaskReward;
    private boolean superUser;
    private boolean svip;
    private boolean vip;
    private int syncHelloMsg;
    private int authHello;
    private int showLocation;
    private int hideLev;

    public String getA() {
        return a;
    }

    public String getA1() {
        return a1;
    }

    public int getB() {
        return b;
    }

    public int getG() {
        return g;
    }

    public int getH() {
        return h;
    }

    public String getL() {
        return l;
    }

    public int getT() {
        return t;
    }

    public int getV() {
        return v;
    }

    public int getCharmLev() {
        return charmLev;
    }

    public int getHideLevCfg() {
        return hideLevCfg;
    }

    public int getGuardNum() {
        return guardNum;
    }

    public int getInviteTag() {
        return inviteTag;
    }

    public int getWechatInOff() {
        return wechatInOff;
    }

    /**
     * A boolean read with a get- prefix, while the other booleans use is-.
     */
    public boolean getHasBaseInfo() {
        return hasBaseInfo;
    }

    public boolean isBindLoginTel() {
        return bindLoginTel;
    }

    public boolean isHaveTaskReward() {
        return haveTaskReward;
    }

    public boolean isSuperUser() {
        return superUser;
    }

    public boolean isSvip() {
        return svip;
    }

    public boolean isVip() {
        return vip;
    }

    /**
     * Returns an int despite the is- prefix, so it is not a boolean accessor; test it numerically.
     */
    public int isSyncHelloMsg() {
        return syncHelloMsg;
    }

    public int getAuthHello() {
        return authHello;
    }

    public int getShowLocation() {
        return showLocation;
    }

    public int getHideLev() {
        return hideLev;
    }

    @Override
    public String toString() {
        // Lists all twenty-three fields and quotes the three Strings a, a1 and l.
        return "UserInfo{a='" + a + "', a1='" + a1 + "', b=" + b + ", g=" + g + ", h=" + h + ", l='" + l + "', t=" + t + ", v=" + v + ", charmLev=" + charmLev + ", hideLevCfg=" + hideLevCfg + ", guardNum=" + guardNum + ", inviteTag=" + inviteTag + ", wechatInOff=" + wechatInOff + ", hasBaseInfo=" + hasBaseInfo + ", bindLoginTel=" + bindLoginTel + ", haveTaskReward=" + haveTaskReward + ", superUser=" + superUser + ", svip=" + svip + ", vip=" + vip + ", syncHelloMsg=" + syncHelloMsg + ", authHello=" + authHello + ", showLocation=" + showLocation + ", hideLev=" + hideLev + "}";
    }
}
