/*
 * Wraps one SharedPreferences file behind a singleton. init must run first with a context. Until
 * it does, every get returns its default and every save is dropped.
 */
package zyxd.fish.imnewlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags and names the chat module keeps across runs and logins (SharedPreferences "imn_cache_forever"):
 * the once-per-pair tip flags and the remark names.
 */
public class IMNCacheForever {
    private static IMNCacheForever ourInstance;
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Only the first call with a non-null context opens the file; later calls keep that file.
        if (context != null && preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences("imn_cache_forever", Context.MODE_PRIVATE);
        }
    }

    public static IMNCacheForever getInstance() {
        if (ourInstance == null) {
            synchronized (IMNCacheForever.class) {
                if (ourInstance == null) {
                    ourInstance = new IMNCacheForever();
                }
            }
        }
        return ourInstance;
    }

    private IMNCacheForever() {
    }

    /**
     * Boolean and String values share one key space. Reading a key through the other type's getter
     * throws ClassCastException.
     */
    public boolean get(String key, boolean defValue) {
        return preferences == null ? defValue : preferences.getBoolean(key, defValue);
    }

    public void save(String key, boolean value) {
        if (preferences != null) {
            // apply writes in the background. The value can be read back at once, but it may not
            // be on disk yet.
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public String get(String key, String defValue) {
        return preferences == null ? defValue : preferences.getString(key, defValue);
    }

    public void save(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
