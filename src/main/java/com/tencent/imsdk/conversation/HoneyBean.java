/*
 * Plain holder for one close-friend entry whose five fields are set only through the full
 * constructor and read through getters. The no-argument constructor leaves them at 0, null and
 * false, and toString prints every field.
 */
package com.tencent.imsdk.conversation;

/**
 * 功能描述: 亲密好友（getRelationList 返回的一项）
 * a 用户id，b 昵称，c 头像，d 亲密度(°C)，e 是否在线
 */
public class HoneyBean {
    private long a;
    private String b;
    private String c;
    private double d;
    private boolean e;

    public HoneyBean() {
    }

    public HoneyBean(long a, String b, String c, double d, boolean e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    public long getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public double getD() {
        return d;
    }

    public boolean getE() {
        return e;
    }

    @Override
    public String toString() {
        return "HoneyBean(a=" + a + ", b=" + b + ", c=" + c + ", d=" + d + ", e=" + e + ")";
    }
}
