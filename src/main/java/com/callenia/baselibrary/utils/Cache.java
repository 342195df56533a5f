/*
 * Lazily created singleton over the base_cache SharedPreferences, holding the application context
 * rather than the caller's. save picks the typed put that matches the value, removes the key for
 * null, stores any other type as toString text, and writes asynchronously with apply.
 */
package com.callenia.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small flags kept across launches.
 */
public class Cache {
    private static Cache instance;
    private final SharedPreferences prefs;

    private Cache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("base_cache", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first calls cannot create two instances; context arguments after the
     * first are ignored.
     */
    public static synchronized Cache getInstance(Context context) {
        if (instance == null) {
            instance = new Cache(context);
        }
        return instance;
    }

    public void save(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) editor.remove(key);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value.toString());
        editor.apply();
    }
}
