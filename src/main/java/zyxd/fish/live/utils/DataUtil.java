package zyxd.fish.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.bean.OssRespond;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import zyxd.fish.live.data.CacheData;

/**
 * Small local records of the app (prefs file "app_data") and data shaping for lists.
 */
public class DataUtil {
    private static final String FILE = "app_data";
    private static final String KEY_LOGGED_USERS = "logged_users";
    private static final String KEY_REWARD_TASK_DAY = "reward_task_day";
    private static final String KEY_ORDER_TIMEOUT = "order_timeout";
    private static final String KEY_GRABBING_ORDER_TIMEOUT = "grabbing_order_timeout";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Keeps the resource address of the config: stored file keys are read under it. */
    public static void cacheConfig(Context context, OssRespond respond) {
        if (respond == null) return;
        CacheData.INSTANCE.setMOssPath(respond.getA() == null ? "" : respond.getA());
    }

    /**
     * Whether this user had logged in on this phone before; the first call for a user records
     * the login and answers false.
     */
    public static boolean hasLogin(Context context, long userId) {
        SharedPreferences p = prefs(context);
        Set<String> users = new HashSet<>(p.getStringSet(KEY_LOGGED_USERS, new HashSet<>()));
        String id = String.valueOf(userId);
        if (users.contains(id)) return true;
        users.add(id);
        p.edit().putStringSet(KEY_LOGGED_USERS, users).apply();
        return false;
    }

    /** Records that a daily task was completed today and its reward waits on the Mine tab. */
    public static void setCompleteRewardTask(Context context) {
        prefs(context).edit().putString(KEY_REWARD_TASK_DAY, today()).apply();
    }

    /** Whether a daily task reward was completed today (see setCompleteRewardTask). */
    public static boolean hasCompleteRewardTask(Context context) {
        return today().equals(prefs(context).getString(KEY_REWARD_TASK_DAY, ""));
    }

    /** Seconds a quick-match order waits for an answer (from the match config). */
    public static void cacheOrderTimeOut(Context context, long seconds) {
        prefs(context).edit().putLong(KEY_ORDER_TIMEOUT, seconds).apply();
    }

    public static long getOrderTimeOut(Context context) {
        return prefs(context).getLong(KEY_ORDER_TIMEOUT, 0);
    }

    /** Seconds a quick-match order can be grabbed (from the match config). */
    public static void cacheGrabbingOrderTimeOut(Context context, long seconds) {
        prefs(context).edit().putLong(KEY_GRABBING_ORDER_TIMEOUT, seconds).apply();
    }

    /** The URL of a stored picture or video (see AppUtil.getUrlPath). */
    public static String getPicPath(Context context, String path) {
        return AppUtil.getUrlPath(context, path);
    }

    /** A shuffled copy of the users, so the first page of a list is not always the same. */
    public static List<OnlineUserInfo> randomUserData(List<OnlineUserInfo> list) {
        List<OnlineUserInfo> copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
        Collections.shuffle(copy);
        return copy;
    }
}
