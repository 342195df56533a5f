/*
 * Read-only wrapper around a list of UserHelloContentVo entries. getA returns the held reference,
 * or null when the list was never filled.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's hello contents.
 */
public class HelloContentList implements Serializable {
    private List<UserHelloContentVo> a;

    public List<UserHelloContentVo> getA() {
        return a;
    }

    @Override
    public String toString() {
        return "HelloContentList{a=" + a + "}";
    }
}
