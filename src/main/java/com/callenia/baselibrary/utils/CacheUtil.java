package com.callenia.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Texts kept across launches under a key.
 */
public class CacheUtil {
    private static CacheUtil instance;
    private final SharedPreferences prefs;

    private CacheUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("base_cache_text", Context.MODE_PRIVATE);
    }

    public static synchronized CacheUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CacheUtil(context);
        }
        return instance;
    }

    public void save(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** The text saved under key, or null. */
    public String get(String key) {
        return prefs.getString(key, null);
    }
}
