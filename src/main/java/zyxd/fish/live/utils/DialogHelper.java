package zyxd.fish.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.UserHelloContentVo;
import com.callenia.baselibrary.bean.VideoGiftPackInfo;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.CallbackInt;

/**
 * Dialogs of single pages (confirmations, notices, pickers), on the plain layout
 * dialog_app_message.
 */
public class DialogHelper {

    /** The hello content picked in showHelloSoundDialog. */
    public interface OnHelloSelect {
        void onSelect(String id, String content);
    }

    /**
     * A confirmation: the confirm button (okText) calls listener.exitLiveRoom(), the cancel button
     * listener.openLiveRed().
     */
    public void showCloseDialog(Activity activity, String msg, String cancelText, String okText, LiveRoomListener listener) {
        DialogUtil.show(activity, null, msg,
                cancelText, () -> {
                    if (listener != null) listener.openLiveRed();
                },
                okText, () -> {
                    if (listener != null) listener.exitLiveRoom();
                });
    }

    /** Help for recharge problems, with the way to customer service. */
    public void showRechargeQuestion(Activity activity) {
        DialogUtil.show(activity, "充值遇到问题？",
                "如果支付后金币没有到账，或者支付时遇到问题，请联系客服为您处理。",
                "取消", null, "联系客服", () -> AppUtil.startCustomerWeb(activity));
    }

    /** A notice that the account can not be reached (banned, closed). */
    public void showForbidView(Activity activity, String msg) {
        DialogUtil.show(activity, "提示", msg, null, null, "知道了", null);
    }

    /**
     * Calls are locked until the intimacy with this user is high enough.
     *
     * @param payUserId the user who would pay for the call ("0" = none yet)
     */
    public void showintimacySoundVideoDialog(Activity activity, String content, String payUserId) {
        LogUtil.d("亲密度不足，付费方：" + payUserId);
        DialogUtil.show(activity, "亲密度不足", content, null, null, "知道了", null);
    }

    /**
     * Asks to switch on location for the app; back gets 1 when the user goes to the settings,
     * 0 when cancelled. The settings page is started with request code 101.
     */
    public void openLocation(Activity activity, CallbackInt back) {
        DialogUtil.show(activity, "开启定位", "开启定位权限后，才能看到附近的人哦",
                "取消", () -> {
                    if (back != null) back.onCallback(0);
                },
                "去开启", () -> {
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, 101);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (back != null) back.onCallback(1);
                });
    }

    /**
     * Lets the user pick one of their hello contents (voice or text): a tap closes the dialog
     * and hands the content's id and text to back.
     */
    public void showHelloSoundDialog(Activity activity, String title, List<UserHelloContentVo> list, OnHelloSelect back) {
        if (list == null || list.isEmpty()) {
            ToastUtil.showToast("还没有可选的招呼内容");
            return;
        }
        Dialog dialog = DialogUtil.show(activity, title, null, "取消", null, null, null);
        if (dialog == null) return;
        LinearLayout container = showList(dialog);
        for (UserHelloContentVo item : list) {
            if (item == null) continue;
            TextView option = addOption(activity, container, item.getB());
            option.setOnClickListener(v -> {
                dialog.dismiss();
                if (back != null) back.onSelect(item.getA(), item.getB());
            });
        }
    }

    /** The new-user gift pack: what it holds. */
    public void showNewGift(Activity activity, VideoGiftPackInfo info) {
        if (info == null || info.getC() == null || info.getC().isEmpty()) return;
        Dialog dialog = DialogUtil.show(activity, "新手礼包", "恭喜获得新手礼包", null, null, "知道了", null);
        if (dialog == null) return;
        LinearLayout container = showList(dialog);
        for (String gift : info.getC()) {
            if (!TextUtils.isEmpty(gift)) addOption(activity, container, gift);
        }
    }

    private static LinearLayout showList(Dialog dialog) {
        dialog.findViewById(R.id.appDialogScroll).setVisibility(View.VISIBLE);
        return dialog.findViewById(R.id.appDialogList);
    }

    private static TextView addOption(Activity activity, LinearLayout container, String text) {
        TextView option = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_app_dialog_option, container, false);
        option.setText(text);
        container.addView(option);
        return option;
    }
}
