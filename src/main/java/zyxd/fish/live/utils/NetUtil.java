/*
 * Tracks network availability from connectivity broadcasts and posts a NetworkChangeEvent on the
 * default EventBus only when availability flips. init() unregisters any earlier receiver before
 * registering a new one, so repeated calls keep at most one receiver in the static field. update()
 * compares each report with lastIsAvailable, which unRegister() resets to false.
 */
package zyxd.fish.live.utils;

import android.content.Context;
import android.content.IntentFilter;

import com.callenia.baselibrary.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.live.event.NetworkChangeEvent;
import zyxd.fish.live.event.NetworkChangeReceiver;

/**
 * 网络变化
 */
public class NetUtil {

    /**
     * Last availability posted. It starts false, so a first update(false) posts nothing while a
     * first update(true) posts.
     */
    private static boolean lastIsAvailable;

    public static void init(Context context) {

        // Unregistering first also resets lastIsAvailable, so the next true report after init is
        // posted.
        unRegister(context);

        registerReceiver(context);

    }

    // 注册网络变化广播
    private static void registerReceiver(Context context) {

        try {

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Kept in the static field so unRegister can remove this exact instance.
            receiver = new NetworkChangeReceiver();
            context.registerReceiver(receiver, intentFilter);

            LogUtil.logLogic("网络状态变化：注册");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static NetworkChangeReceiver receiver;

    // 注销网络变化广播
    public static void unRegister(Context context) {

        try {
            lastIsAvailable = false;

            if (receiver != null) {
                LogUtil.logLogic("网络状态变化：注销");
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 网络是否可用
    public static void update(boolean isAvailable) {

        LogUtil.logLogic("网络状态变化：" + isAvailable);

        // Example: after true was posted, another true returns here; a following false passes both
        // checks, updates lastIsAvailable and posts.
        if (isAvailable && lastIsAvailable) {
            LogUtil.logLogic("网络状态变化：无变化");
            return;
        }

        if (!isAvailable && !lastIsAvailable) {
            LogUtil.logLogic("网络状态变化：无变化");
            return;
        }

        LogUtil.logLogic("网络状态变化：发送网络变化通知");

        lastIsAvailable = isAvailable;

        // 通知网络变化
        EventBus.getDefault().post(new NetworkChangeEvent(isAvailable));

    }

}
