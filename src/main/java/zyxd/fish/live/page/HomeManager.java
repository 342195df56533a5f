/*
 * Decides which home-screen prompts appear after the online user list arrives, and runs them in a
 * fixed chain. First init stores the invite URL and calls showRealPersonDialog. That either shows
 * the real-person verify dialog or falls through to newFriendRewardShow. The reward dialog, or
 * skipping it, then leads to requestFloatPermission, which may show the overlay-permission dialog.
 * Static flags shared by all calls stop each dialog from stacking while it is open, and recycle
 * clears them along with the stored URL.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.RespondOnlineUserList;
import com.callenia.baselibrary.dialog.AlertDialog;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.LoginManger;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.ui.view.YuJDialog;
import zyxd.fish.live.utils.AppUtil;

public class HomeManager implements HomeImpl {

    private static final String TAG = "HomeManager_";
    private static HomeManager ourInstance;
    public void setNewFriendInviteUrl(String url) {
        this.newFriendInviteUrl = url;
    }

    private String newFriendInviteUrl;

    /**
     * Set from the moment the verify dialog is shown until its button is pressed or recycle runs;
     * while set, showRealPersonDialog returns at once.
     */
    private static boolean showVerifyDialog = false;

    /**
     * Set once the verify dialog has been shown; after that, calls with needShow false are no
     * longer filtered out.
     */
    private static boolean hasInitShowVerifyDialog = false;

    /**
     * Set only after the overlay-permission dialog's show() succeeds; cleared by its button or by
     * recycle.
     */
    private static boolean showFloatPermissionDialog = false;

    /**
     * Resets every flag and the stored invite URL; Constants.showNewFriendDialog is left as it is,
     * so a reward dialog already shown stays suppressed.
     */
    public void recycle() {
        showVerifyDialog = false;
        newFriendInviteUrl = null;
        hasInitShowVerifyDialog = false;
        showFloatPermissionDialog = false;
    }

    private HomeManager() {
    }

    public static HomeManager getInstance() {
        if (ourInstance == null) {
            synchronized (HomeManager.class) {
                ourInstance = new HomeManager();
            }
        }
        return ourInstance;
    }

    @Override
    public void init(Activity context, RespondOnlineUserList bean) {
        LogUtil.logLogic("requestFloatPermission init:" + bean.getH());

        // An empty getH() keeps any URL set earlier, for example through setNewFriendInviteUrl,
        // instead of clearing it.
        if (!TextUtils.isEmpty(bean.getH())) {
            newFriendInviteUrl = bean.getH();
        }
        showRealPersonDialog(context, bean.getF(), true);
    }

    /**
     * 新人奖励弹窗展示
     */
    @Override
    public void newFriendRewardShow(Activity context) {
        // With no invite URL the reward dialog is skipped and the chain moves straight to the
        // permission step.
        if (TextUtils.isEmpty(newFriendInviteUrl)) {
            LogUtil.logLogic("HomeManager_ requestFloatPermission inviteUrl isEmpty");
            requestFloatPermission(context);
        } else {
            // This global flag limits the reward dialog to one showing; later calls continue to
            // the permission step.
            if (Constants.showNewFriendDialog) {
                LogUtil.logLogic("HomeManager_ requestFloatPermission 已展示 showNewFriendDialog");
                requestFloatPermission(context);
                return;
            }
            if (context == null || context.isFinishing()) {
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setContentView(R.layout.new_friends_rewards_view)
                    .setCancelable(true)
                    .fullWidth()
                    .fromBottom(true)
                    .create();

            try {
                dialog.show();
                // Set only after show() returns, so a failed show lets a later call try again.
                Constants.showNewFriendDialog = true;
                newFriendRewardCloseListener(context, dialog);
                // Passes the field's current value, which the claim button keeps even if the close
                // button later clears the field.
                newFriendRewardClickListener(context, dialog, newFriendInviteUrl);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 新人弹窗关闭按钮监听
     */
    @Override
    public void newFriendRewardCloseListener(Activity context, AlertDialog dialog) {
        dialog.findViewById(R.id.newFriendClose).setOnClickListener(v -> {
            try {
                dialog.dismiss();
                // With the URL cleared, later newFriendRewardShow calls skip the dialog.
                newFriendInviteUrl = null;
                LogUtil.logLogic("HomeManager_ requestFloatPermission newFriendRewardCloseListener ");
                requestFloatPermission(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 新人弹窗领取福利按钮监听
     */
    @Override
    public void newFriendRewardClickListener(Activity context, AlertDialog dialog, String newFriendInviteUrl) {
        dialog.findViewById(R.id.newFriendSure).setOnClickListener(v -> {
            try {
                dialog.dismiss();
                if (context != null && !context.isFinishing()){
                    LogUtil.logLogic("HomeManager_ requestFloatPermission newFriendRewardClickListener ");
                    requestFloatPermission(context);
                    AppUtil.jumpToMyWebPage(context, newFriendInviteUrl, "活动", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 动态权限请求提示，引导打开悬浮开通权限弹窗
     */
    @Override
    public void requestFloatPermission(Activity context) {

        // Prevents a second permission dialog while one is open.
        if (showFloatPermissionDialog){
            return;
        }

        // When getMyGender() returns 1, no overlay prompt is made at all.
        if (AppUtils.getMyGender() == 1) {
            return;
        }

        if (!Settings.canDrawOverlays(context)) {

            showFloatPermissionDialog(context);

        }
    }

    private void showFloatPermissionDialog(Activity context) {

        YuJDialog dialog = new YuJDialog(context, R.layout.dialog_home_quanxian);

        dialog.setOnClick(R.id.btn_sure, btnView -> {
            try {
                dialog.dismiss();
                // Cleared before leaving for settings so a later call can prompt again if the
                // permission is still missing.
                showFloatPermissionDialog = false;

                LogUtil.logLogic("HomeManager_授予权限申请：跳转");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:com.evmerel.bdsxl"));
                // The result returns to this activity with request code 122.
                context.startActivityForResult(intent, 122);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        try {
            dialog.show();
            LogUtil.logLogic("授予权限申请：展示");
            dialog.setCancelable(false);
            showFloatPermissionDialog = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRealPersonDialog(Activity context, boolean isVerify, boolean needShow) {
        // A true isVerify skips every other check and goes to the reward step.
        if (isVerify) {
            LogUtil.logLogic("HomeManager_isVerify");
            newFriendRewardShow(context);
            return;
        }
        if (showVerifyDialog) {
            return;
        }
        if (context == null || context.isFinishing()) {
            return;
        }
        // Calls with needShow false pass only after the verify dialog has been shown once.
        if (!needShow && !hasInitShowVerifyDialog) {
            return;
        }

        // Any value other than 0 ends the chain here, without the reward or permission steps.
        if (AppUtils.getMyGender() != 0) {
            return;
        }
        // Verify types other than 1 fall through to the reward step instead.
        if (CacheData.INSTANCE.getVerifyType() != 1) {
            LogUtil.logLogic("HomeManager_VerifyType");
            newFriendRewardShow(context);

            return;
        }
        if (!(context instanceof HomeActivity)) {
            return;
        }
        CacheData.INSTANCE.setShowVerifyGirlDialog(false);

        try {
            YuJDialog dialog = new YuJDialog(context, R.layout.dialog_real_person_verify);
            dialog.setOnClick(R.id.btn_start_verify, btnView -> {
                try {
                    showVerifyDialog = false;

                    dialog.dismiss();
                    LoginManger.startActivity(context, 15, false, false, "HomeActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            dialog.show();
            dialog.setCancelable(false);
            // Both flags are set only when show() succeeds; an exception leaves them as they were.
            showVerifyDialog = true;
            hasInitShowVerifyDialog = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
