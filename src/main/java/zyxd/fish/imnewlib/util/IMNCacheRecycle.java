package zyxd.fish.imnewlib.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Flags that last for one login session only (kept in memory, cleared at init and on logout), e.g.
 * that a one-time notice has been shown for a chat partner.
 */
public class IMNCacheRecycle {
    private static IMNCacheRecycle ourInstance;
    private final Map<String, Boolean> flags = new HashMap<>();

    public static IMNCacheRecycle getInstance() {
        if (ourInstance == null) {
            synchronized (IMNCacheRecycle.class) {
                if (ourInstance == null) {
                    ourInstance = new IMNCacheRecycle();
                }
            }
        }
        return ourInstance;
    }

    private IMNCacheRecycle() {
    }

    /**
     * Starts a new session: nothing from an earlier one is kept.
     */
    public static void init(Context context) {
        getInstance().clear();
    }

    public synchronized boolean get(String key, boolean defValue) {
        Boolean value = flags.get(key);
        return value == null ? defValue : value;
    }

    public synchronized void save(String key, boolean value) {
        flags.put(key, value);
    }

    public synchronized void clear() {
        flags.clear();
    }
}
