/*
 * Serializable request bean with two string fields and plain accessors. toString prints both
 * values, null ones included.
 */
package zyxd.fish.live.mvp.bean;

import java.io.Serializable;

/**
 * SMS code request: b phone, c channel.
 */
public class Code implements Serializable {
    private String b;
    private String c;

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    @Override
    public String toString() {
        return "Code{b='" + b + "', c='" + c + "'}";
    }
}
