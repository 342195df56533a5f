package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * One call record: b user id, c nickname, d avatar, e call time.
 */
public class CallRecord implements Serializable {
    private long b;
    private String c;
    private String d;
    private String e;

    public long getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getE() {
        return e;
    }

    @Override
    public String toString() {
        return "CallRecord{b=" + b + ", c='" + c + "', d='" + d + "', e='" + e + "'}";
    }
}
