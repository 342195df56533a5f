package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Daily-luck users: a users, b times left to show, c custom hello set, and whether a text / voice hello is recorded.
 */
public class ChatUpUserList implements Serializable {
    private List<ChatUpUser> a;
    private int b;
    private boolean c;
    private boolean textRecorded;
    private boolean voiceRecorded;

    public List<ChatUpUser> getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public boolean getC() {
        return c;
    }

    public boolean getTextRecorded() {
        return textRecorded;
    }

    public boolean getVoiceRecorded() {
        return voiceRecorded;
    }

    @Override
    public String toString() {
        return "ChatUpUserList{a=" + a + ", b=" + b + ", c=" + c + ", textRecorded=" + textRecorded + ", voiceRecorded=" + voiceRecorded + "}";
    }
}
