package com.callenia.baselibrary.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PhoneUtil {
    /** A mainland mobile number: 1, then 3-9, then nine digits, not inside a longer number. */
    private static final Pattern MOBILE = Pattern.compile("(?<!\\d)1[3-9]\\d{9}(?!\\d)");

    /** Whether the text contains a mobile number (spaces and dashes between digits ignored). */
    public static boolean isPhoneNumber(String text) {
        if (TextUtils.isEmpty(text)) return false;
        String compact = text.replaceAll("(?<=\\d)[\\s-]+(?=\\d)", "");
        return MOBILE.matcher(compact).find();
    }
}
