/*
 * Shows a one-button alert about earning coins; it does nothing when the activity is null or
 * finishing, and the button only dismisses the alert.
 */
package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.app.AlertDialog;

// 女用户首次登录时的赚金币提示
public class GetMoneyDialog {
    private final Activity activity;

    public GetMoneyDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle("获取金币")
                .setMessage("和用户聊天、视频、收到礼物都可以获得金币收益")
                .setPositiveButton("知道了", null)
                .show();
    }
}
