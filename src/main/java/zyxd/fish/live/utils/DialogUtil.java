package zyxd.fish.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.lang.ref.WeakReference;

import zyxd.fish.live.R;
import zyxd.fish.live.ui.activity.VipMemberCenterActivity;

/**
 * Prompt dialogs shown from anywhere (recharge, SVIP, TV wall). All use the plain layout
 * dialog_app_message: a title, a message and up to two buttons.
 */
public class DialogUtil {

    /** The reminder on screen (TV wall / SVIP), closed when the user changes tab. */
    private static WeakReference<Dialog> remindDialog;

    /**
     * Builds and shows a dialog of layout dialog_app_message. Empty texts leave their view hidden;
     * a button closes the dialog, then runs its action; back runs the cancel action. Null when the page is not running.
     */
    static Dialog show(Activity activity, String title, CharSequence message,
                       String cancelText, Runnable onCancel, String okText, Runnable onOk) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogUtil.d("弹窗：页面不可用 " + message);
            return null;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_message);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setText(dialog, R.id.appDialogTitle, title);
        setText(dialog, R.id.appDialogMessage, message);
        setButton(dialog, R.id.appDialogCancel, cancelText, onCancel);
        setButton(dialog, R.id.appDialogOk, okText, onOk);
        // Closing with back counts as the cancel button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(d -> {
            if (onCancel != null) onCancel.run();
        });
        dialog.show();
        return dialog;
    }

    private static void setText(Dialog dialog, int id, CharSequence text) {
        TextView tv = dialog.findViewById(id);
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    private static void setButton(Dialog dialog, int id, String text, Runnable action) {
        setText(dialog, id, text);
        dialog.findViewById(id).setOnClickListener(v -> {
            dialog.dismiss();
            if (action != null) action.run();
        });
    }

    /** Not enough coins (from a gift or a call): offers the recharge page. */
    public static void showRechargeDialog() {
        showRechargeDialogByAcceptPhone(ZyBaseAgent.getActivity(), "您的金币不足哦，充值后可继续");
    }

    /** A coin shortage explained by content, with the way to the recharge page. */
    public static void showRechargeDialogByAcceptPhone(Activity activity, String content) {
        show(activity, "金币不足", content, "取消", null, "去充值",
                () -> MFGT.INSTANCE.gotoRechargeActivity(activity));
    }

    /**
     * The feature is for SVIP members: offers the member centre (extra "svipSource" says where
     * the user came from).
     */
    public static void showOpenSVipRemind(Activity activity, int svipSource) {
        Dialog d = show(activity, "开通SVIP", "该功能为SVIP专属特权，开通SVIP即可使用", "取消", null, "去开通", () -> {
            Intent intent = new Intent(activity, VipMemberCenterActivity.class);
            intent.putExtra("svipSource", svipSource);
            activity.startActivity(intent);
        });
        keepRemind(d);
    }

    /** Explains the TV wall, placed at positionY (pixels from the top) under the wall. */
    public static void showTvRemind(Activity activity, int positionY) {
        Dialog d = show(activity, "电视墙", "送出指定礼物即可登上电视墙，全站用户都能看到哦", null, null, "知道了", null);
        if (d != null && d.getWindow() != null) {
            WindowManager.LayoutParams lp = d.getWindow().getAttributes();
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.y = Math.max(0, positionY);
            d.getWindow().setAttributes(lp);
        }
        keepRemind(d);
    }

    /** Closes the reminder on screen; tag names the tab the user moved to. */
    public static void closeChatRemind(String tag) {
        Dialog d = remindDialog != null ? remindDialog.get() : null;
        if (d != null && d.isShowing()) {
            LogUtil.d("关闭提醒弹窗：" + tag);
            try {
                d.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        remindDialog = null;
    }

    private static void keepRemind(Dialog d) {
        if (d == null) return;
        closeChatRemind("new");
        remindDialog = new WeakReference<>(d);
    }
}
