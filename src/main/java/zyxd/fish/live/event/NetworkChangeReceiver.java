/*
 * Turns each connectivity broadcast into one yes or no. The answer is yes only when an active
 * network exists and reports itself connected.
 */
package zyxd.fish.live.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import zyxd.fish.live.utils.NetUtil;

/**
 * Receives the connectivity broadcast and hands the current state to NetUtil, which posts a
 * NetworkChangeEvent when it changed.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on the main thread for every broadcast, and the current state is passed on each
        // time.
        NetUtil.update(isAvailable(context));
    }

    @SuppressWarnings("deprecation")
    private static boolean isAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
