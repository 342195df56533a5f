/*
 * Shows a single warning dialog with the given text on the current activity, clearing login data
 * and logging out when its button is pressed. show() resets the retry state and schedules
 * startShow() 100 ms later. If no live activity is available, start() reschedules it, up to 31
 * attempts (about 3 seconds), after which the message is dropped. The static showing flag blocks
 * new requests until the button dismisses the dialog.
 */
package zyxd.fish.live.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.LoginOutManager;
import zyxd.fish.live.ui.view.YuJDialog;

/**
 * 警告弹窗
 */
public class ShowWarningDialog {

    private static boolean showing;

    /**
     * 显示警告弹窗
     */
    public static void show(String text) {

        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (showing) {
            LogUtil.logLogic("正在展示弹窗");
            return;
        }

        // Cancels a pending retry from an earlier request so only the newest text is tried.
        if (task != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(task);
            task = null;
        }

        tryCount = 0;

        start(text);

    }

    private static int tryCount;

    private static void start(String text) {

        // tryCount runs 0 to 30 before posting, giving 31 attempts 100 ms apart.
        if (tryCount > 30) {
            return;
        }

        tryCount++;

        if (task == null) {
            // Created once per request, so retries reuse it and keep the first text passed.
            task = () -> startShow(text);
        }

        ZyBaseAgent.HANDLER.postDelayed(task, 100);

    }

    private static Runnable task;

    private static void startShow(String text) {

        Activity a = ZyBaseAgent.getActivity();

        if (a != null && !a.isFinishing() && !TextUtils.isEmpty(text)) {

            // Login data is cleared as soon as the dialog is built, before the user responds.
            LoginOutManager.clearData(a);

            YuJDialog dialog = new YuJDialog(a, R.layout.dialog_forbid_view_two);
            dialog.setOnClick(R.id.forbidBtTwo, view -> {

                showing = false;

                dialog.dismiss();

                if (task != null) {
                    ZyBaseAgent.HANDLER.removeCallbacks(task);
                    task = null;
                }

                LoginOutManager.loginOut(a, 0);

            });

            TextView v = (TextView) dialog.getItemView(R.id.forbidMsgTvTwo);
            if (v != null) {
                v.setText(text);
            }

            // 防止重复显示
            if (showing) {
                return;
            }

            showing = true;
            dialog.show();

        } else {

            start(text);

        }

    }

}
