package com.callenia.baselibrary.track;

import android.content.Context;
import android.content.SharedPreferences;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.UUID;

/**
 * The app's analytics calls. No analytics service is part of this app: the calls are logged only.
 * getId() gives this install's device id, made once and kept.
 */
public class TrackAgent {
    private static final String PREFS = "track_agent";
    private static final String KEY_ID = "device_id";

    public static void init(Context context, String appId, String channel) {
        LogUtil.logLogic("统计：init " + appId + " " + channel);
    }

    public static void setPayment(String orderId, String payType, String currency, float amount) {
        LogUtil.logLogic("统计：支付 " + orderId + " " + payType + " " + amount + " " + currency);
    }

    /** A stable id of this install, or "" before the application is known. */
    public static synchronized String getId() {
        Context context = ZyBaseAgent.getApplication();
        if (context == null) return "";
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
