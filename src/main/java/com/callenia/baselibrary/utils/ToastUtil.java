package com.callenia.baselibrary.utils;

import android.content.Context;

/**
 * Short toasts; the same job as the app's ToastUtil, which does the work.
 */
public class ToastUtil {
    public static void showToast(String msg) {
        zyxd.fish.live.utils.ToastUtil.showToast(msg);
    }

    public static void showToast(Context context, String msg) {
        zyxd.fish.live.utils.ToastUtil.showToast(context, msg);
    }
}
