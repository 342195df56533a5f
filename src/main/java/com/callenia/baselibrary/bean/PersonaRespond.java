/*
 * Large read-only profile record with only the default constructor and a getter for every field,
 * so values arrive through deserialization or reflection. Only y and z can change afterwards,
 * through setY and setZ. The nested guardInfo and base objects and the list p are stored
 * references that this class returns as they are, without copying.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Profile: a nickname, b gender (0 female), c age, e sign, i address, l avatar, m/n video/voice call price, o "voice#video" switches, p album, r verified, v wealth level, y blacklisted, z followed, sta 0 online.
 */
public class PersonaRespond implements Serializable {
    private String a;
    private int b;
    private int c;
    private String e;
    private String birthday;
    private String i;
    private String l;
    private int m;
    private int n;
    private String o;
    /**
     * getP returns this list itself, so edits made through the getter reach this object.
     */
    private List<String> p;
    private int r;
    private int v;
    private int y;
    private int z;
    private int ban;
    private int logout;
    /**
     * A long, while most other numeric fields here are int.
     */
    private long payUserId;
    private int sta;
    private int charmLev;
    private int hideLev;
    private int guardDays;
    private int guardSurplusDays;
    /**
     * Nested bean returned as stored by getGuardInfo; it is null unless filled.
     */
    private GuardInfo guardInfo;
    private int rechargeGold;
    private int showLocation;
    private int showTag;
    private String videoCover;
    private String videoCoverThumb;
    private String voiceSign;
    private int voiceTime;
    /**
     * accost, superUser, svip and vip are the only boolean fields. accost is read through
     * getAccost and the other three through is- getters.
     */
    private boolean accost;
    private EditUserBaseInfo base;
    private boolean superUser;
    private boolean svip;
    private boolean vip;

    public String getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public int getC() {
        return c;
    }

    public String getE() {
        return e;
    }

    /** "yyyy-MM-dd", empty when not set. */
    public String getBirthday() {
        return birthday;
    }

    public String getI() {
        return i;
    }

    public String getL() {
        return l;
    }

    public int getM() {
        return m;
    }

    public int getN() {
        return n;
    }

    public String getO() {
        return o;
    }

    public List<String> getP() {
        return p;
    }

    public int getR() {
        return r;
    }

    public int getV() {
        return v;
    }

    public int getY() {
        return y;
    }

    /**
     * setY and setZ are the only setters, so any other change to a profile needs a new instance.
     */
    public void setY(int y) {
        this.y = y;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public int getBan() {
        return ban;
    }

    public int getLogout() {
        return logout;
    }

    public long getPayUserId() {
        return payUserId;
    }

    public int getSta() {
        return sta;
    }

    public int getCharmLev() {
        return charmLev;
    }

    public int getHideLev() {
        return hideLev;
    }

    public int getGuardDays() {
        return guardDays;
    }

    public int getGuardSurplusDays() {
        return guardSurplusDays;
    }

    public GuardInfo getGuardInfo() {
        return guardInfo;
    }

    public int getRechargeGold() {
        return rechargeGold;
    }

    public int getShowLocation() {
        return showLocation;
    }

    public int getShowTag() {
        return showTag;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoCoverThumb() {
        return videoCoverThumb;
    }

    public String getVoiceSign() {
        return voiceSign;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    /**
     * A boolean read with a get- prefix, unlike the is- getters below.
     */
    public boolean getAccost() {
        return accost;
    }

    public EditUserBaseInfo getBase() {
        return base;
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

    @Override
    public String toString() {
        // Strings are quoted, and nested beans and the list print through their own toString, so a
        // null nested bean shows as guardInfo=null.
        return "PersonaRespond{a='" + a + "', b=" + b + ", c=" + c + ", e='" + e + "', i='" + i + "', l='" + l + "', m=" + m + ", n=" + n + ", o='" + o + "', p=" + p + ", r=" + r + ", v=" + v + ", y=" + y + ", z=" + z + ", ban=" + ban + ", logout=" + logout + ", payUserId=" + payUserId + ", sta=" + sta + ", charmLev=" + charmLev + ", hideLev=" + hideLev + ", guardDays=" + guardDays + ", guardSurplusDays=" + guardSurplusDays + ", guardInfo=" + guardInfo + ", rechargeGold=" + rechargeGold + ", showLocation=" + showLocation + ", showTag=" + showTag + ", videoCover='" + videoCover + "', videoCoverThumb='" + videoCoverThumb + "', voiceSign='" + voiceSign + "', voiceTime=" + voiceTime + ", accost=" + accost + ", base=" + base + ", superUser=" + superUser + ", svip=" + svip + ", vip=" + vip + "}";
    }
}
