package com.callenia.baselibrary.utils;

import android.text.TextUtils;

public class VersionUtil {
    /** Whether dotted version a is at least b, part by part ("2.1.0" >= "2.0.0"); false for no a. */
    public static boolean isHighOrEqual(String a, String b) {
        if (TextUtils.isEmpty(a)) return false;
        if (TextUtils.isEmpty(b)) return true;
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            int x = i < pa.length ? AppUtils.toInt(pa[i]) : 0;
            int y = i < pb.length ? AppUtils.toInt(pb[i]) : 0;
            if (x != y) return x > y;
        }
        return true;
    }
}
