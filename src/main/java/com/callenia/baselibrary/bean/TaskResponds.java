package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Task state: a show task dialog, b sign, c tasks, d new-user gift pack, g show sign dialog today, h vip, i svip, j show return dialog, k and l its two texts.
 */
public class TaskResponds implements Serializable {
    private boolean a;
    private SignInfo b;
    private TaskInfoList c;
    private VideoGiftPackInfo d;
    private boolean g;
    private boolean h;
    private boolean i;
    private boolean j;
    private String k;
    private String l;

    public boolean getA() {
        return a;
    }

    public SignInfo getB() {
        return b;
    }

    public TaskInfoList getC() {
        return c;
    }

    public VideoGiftPackInfo getD() {
        return d;
    }

    public boolean getG() {
        return g;
    }

    public boolean getH() {
        return h;
    }

    public boolean getI() {
        return i;
    }

    public boolean getJ() {
        return j;
    }

    public String getK() {
        return k;
    }

    public String getL() {
        return l;
    }

    @Override
    public String toString() {
        return "TaskResponds{a=" + a + ", b=" + b + ", c=" + c + ", d=" + d + ", g=" + g + ", h=" + h + ", i=" + i + ", j=" + j + ", k='" + k + "', l='" + l + "'}";
    }
}
