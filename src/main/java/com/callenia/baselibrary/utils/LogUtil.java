package com.callenia.baselibrary.utils;

import android.util.Log;

/**
 * Logcat output under the app's tags.
 */
public class LogUtil {
    private static final String TAG = "ZyLog";
    private static final String LOGIC_TAG = "ZyLogic";

    /** Steps of the app's flows. */
    public static void logLogic(String msg) {
        Log.i(LOGIC_TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
