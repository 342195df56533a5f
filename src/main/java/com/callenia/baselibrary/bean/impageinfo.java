/*
 * Read-only reply holding the chat partner's profile, 39 fields in all, each with a plain getter.
 * No code in the class fills them, so until other code populates an instance the numbers read 0,
 * the booleans false, and the strings, lists and nested objects null. Only blackList has a setter,
 * so it is the one value that can change after the instance is filled.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Chat page info of the partner: z avatar, tName nickname, k age, h gender/real flag, l city, o sign, r intimacy, e/t/u intimacy thresholds, g warning text.
 */
public class impageinfo implements Serializable {
    private int c;
    private long e;
    private int f;
    private String g;
    private int h;
    private int k;
    private String l;
    private String o;
    private boolean q;
    private long r;
    private long t;
    private long u;
    private int w;
    private int x;
    private int y;
    private String z;
    private String tName;
    private boolean blackList;
    private String character;
    /**
     * These nested objects are null unless filled, so callers must check them before use.
     */
    private DynamicObj dynamicObj;
    private ChatInformation dynamicOrImageOrVideoCover;
    private boolean guardLogo;
    private int height;
    private String job;
    private String province;
    /**
     * Held by reference: getQuickReplyTextList and getTopicList hand out these same lists, so a
     * caller's edits change this object.
     */
    private List<String> quickReplyTextList;
    private String refutesRumors;
    private String reportH5;
    private String riskTipsUrl;
    private String tagVersion;
    private List<String> topicList;
    private boolean vipA;
    private boolean vipB;
    private boolean chat;
    private boolean online;
    private boolean payWarn;
    private boolean superUser;
    private boolean svipA;
    private boolean svipB;

    public int getC() {
        return c;
    }

    public long getE() {
        return e;
    }

    public int getF() {
        return f;
    }

    public String getG() {
        return g;
    }

    public int getH() {
        return h;
    }

    public int getK() {
        return k;
    }

    public String getL() {
        return l;
    }

    public String getO() {
        return o;
    }

    public boolean getQ() {
        return q;
    }

    public long getR() {
        return r;
    }

    public long getT() {
        return t;
    }

    public long getU() {
        return u;
    }

    public int getW() {
        return w;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getZ() {
        return z;
    }

    public String getTName() {
        return tName;
    }

    /**
     * The boolean getters mix the get and is prefixes; keep each name as written, since callers
     * use these exact names.
     */
    public boolean getBlackList() {
        return blackList;
    }

    /**
     * Changes only this flag and notifies nothing, so a page that shows the record must refresh
     * itself to show the new value.
     */
    public void setBlackList(boolean blackList) {
        this.blackList = blackList;
    }

    public String getCharacter() {
        return character;
    }

    public DynamicObj getDynamicObj() {
        return dynamicObj;
    }

    public ChatInformation getDynamicOrImageOrVideoCover() {
        return dynamicOrImageOrVideoCover;
    }

    public boolean getGuardLogo() {
        return guardLogo;
    }

    public int getHeight() {
        return height;
    }

    public String getJob() {
        return job;
    }

    public String getProvince() {
        return province;
    }

    public List<String> getQuickReplyTextList() {
        return quickReplyTextList;
    }

    public String getRefutesRumors() {
        return refutesRumors;
    }

    public String getReportH5() {
        return reportH5;
    }

    public String getRiskTipsUrl() {
        return riskTipsUrl;
    }

    public String getTagVersion() {
        return tagVersion;
    }

    public List<String> getTopicList() {
        return topicList;
    }

    public boolean getVipA() {
        return vipA;
    }

    public boolean getVipB() {
        return vipB;
    }

    public boolean isChat() {
        return chat;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isPayWarn() {
        return payWarn;
    }

    public boolean isSuperUser() {
        return superUser;
    }

    public boolean isSvipA() {
        return svipA;
    }

    public boolean isSvipB() {
        return svipB;
    }

    @Override
    public String toString() {
        // Joins all 39 fields and calls toString on the nested objects and lists, so the text is
        // long; unset references print as null.
        return "impageinfo{c=" + c + ", e=" + e + ", f=" + f + ", g='" + g + "', h=" + h + ", k=" + k + ", l='" + l + "', o='" + o + "', q=" + q + ", r=" + r + ", t=" + t + ", u=" + u + ", w=" + w + ", x=" + x + ", y=" + y + ", z='" + z + "', tName='" + tName + "', blackList=" + blackList + ", character='" + character + "', dynamicObj=" + dynamicObj + ", dynamicOrImageOrVideoCover=" + dynamicOrImageOrVideoCover + ", guardLogo=" + guardLogo + ", height=" + height + ", job='" + job + "', province='" + province + "', quickReplyTextList=" + quickReplyTextList + ", refutesRumors='" + refutesRumors + "', reportH5='" + reportH5 + "', riskTipsUrl='" + riskTipsUrl + "', tagVersion='" + tagVersion + "', topicList=" + topicList + ", vipA=" + vipA + ", vipB=" + vipB + ", chat=" + chat + ", online=" + online + ", payWarn=" + payWarn + ", superUser=" + superUser + ", svipA=" + svipA + ", svipB=" + svipB + "}";
    }
}
