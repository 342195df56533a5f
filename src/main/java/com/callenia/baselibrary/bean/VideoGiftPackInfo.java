/*
 * Read-only reply data that nothing in the class fills, so until other code sets them getA returns
 * false and getC returns null.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * New-user gift pack: a show, c gifts.
 */
public class VideoGiftPackInfo implements Serializable {
    private boolean a;
    private List<String> c;

    public boolean getA() {
        return a;
    }

    public List<String> getC() {
        return c;
    }

    @Override
    public String toString() {
        return "VideoGiftPackInfo{a=" + a + ", c=" + c + "}";
    }
}
