/*
 * Two separate lists of the same element type, split by kind instead of tagging each entry. Either
 * getter may return null, so callers must check each list before iterating.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's hello contents: a texts, b voices.
 */
public class HelloContentListV2 implements Serializable {
    private List<UserHelloContentVo> a;
    private List<UserHelloContentVo> b;

    public List<UserHelloContentVo> getA() {
        return a;
    }

    public List<UserHelloContentVo> getB() {
        return b;
    }

    @Override
    public String toString() {
        return "HelloContentListV2{a=" + a + ", b=" + b + "}";
    }
}
