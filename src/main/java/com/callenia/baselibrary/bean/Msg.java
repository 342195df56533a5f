/*
 * Wrapper that pairs an int type with a GiftMsg payload, both fixed at construction. The payload
 * is held by reference.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Chat custom message wrapper (type 3 = gift).
 */
public class Msg implements Serializable {
    private int type;
    private GiftMsg data;

    public Msg(int type, GiftMsg data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public String toString() {
        return "Msg{type=" + type + ", data=" + data + "}";
    }
}
