/*
 * Drives the message screen's three tab labels over a ViewPager2 and the SVIP do-not-disturb icon.
 * chatTabMenuChange wires tab taps and page-change callbacks to the same pair of visibility
 * updates, so each tab shows either its "check" or its "uncheck" label, and selecting position 2
 * also fires the registered call-record callback with 0. A tap on the disturb icon checks SVIP
 * status and the cached switch. It then either asks for confirmation or turns the mode off
 * directly, and updateDisturbState changes cache, toast and icon only after the server request
 * succeeds. The callback and the dialog guard are static fields shared by every caller; recycle
 * clears the guard.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.callenia.baselibrary.callback.CallbackLong;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.view.YuJDialog;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DialogUtil;
import zyxd.fish.live.utils.ToastUtil;

/**
 * 消息界面TAB管理类
 */
public class ChatTabManager {
    /**
     * One static listener for all callers; each setCallRecordCallback call replaces the previous
     * one. It receives 0 each time the third tab's check label is applied.
     */
    private static CallbackLong callRecordCallback;

    public static void setCallRecordCallback(CallbackLong callback) {
        callRecordCallback = callback;
    }

    /**
     * Precondition: parentView contains all six tab TextViews, because the lookups are not
     * null-checked before listeners are attached. Only the uncheck labels get click listeners,
     * since a check label is visible only for the current tab. No initial state is applied here;
     * the labels stay as laid out until a tap or a page selection.
     */
    public static void chatTabMenuChange(View parentView, ViewPager2 viewPage2) {
        if (viewPage2 == null || parentView == null) {
            return;
        }
        TextView msgCheck = parentView.findViewById(R.id.messageTabMsgCheck);
        TextView closerCheck = parentView.findViewById(R.id.messageTabCloserCheck);
        TextView recordCheck = parentView.findViewById(R.id.messageTabRecordCheck);
        TextView msgUnCheck = parentView.findViewById(R.id.messageTabMsgUncheck);
        TextView closerUnCheck = parentView.findViewById(R.id.messageTabCloserUncheck);
        TextView recordUnCheck = parentView.findViewById(R.id.messageTabRecordUncheck);
        // The tag is the page index. Tapping the middle uncheck label gives 1, moves the pager to
        // page 1 and leaves closerCheck as the only visible check label.
        addClickTabMenuListener(v -> {
            // Unboxes the Integer tag, so this listener must be attached only to views tagged by
            // addClickTabMenuListener.
            int position = (int) v.getTag();
            viewPage2.setCurrentItem(position);
            updateTabMenuUnCheck(msgUnCheck, closerUnCheck, recordUnCheck, position);
            updateTabMenuCheck(msgCheck, closerCheck, recordCheck, position);
        }, msgUnCheck, closerUnCheck, recordUnCheck);
        // 滑动监听
        viewPage2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                LogUtil.logLogic("聊天会话TAB onPageScrolled:" + position);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogUtil.logLogic("聊天会话TAB onPageSelected:" + position);
                updateTabMenuUnCheck(msgUnCheck, closerUnCheck, recordUnCheck, position);
                updateTabMenuCheck(msgCheck, closerCheck, recordCheck, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                LogUtil.logLogic("聊天会话TAB onPageScrollStateChanged:" + state);
            }
        });
    }

    /**
     * Tags 0, 1 and 2 must match the ViewPager2 page order and the cases in both update methods.
     */
    private static void addClickTabMenuListener(View.OnClickListener l, TextView msgTv, TextView closerTv, TextView recordTv) {
        msgTv.setTag(0);
        msgTv.setOnClickListener(l);
        closerTv.setTag(1);
        closerTv.setOnClickListener(l);
        recordTv.setTag(2);
        recordTv.setOnClickListener(l);
    }

    /**
     * Hides the selected tab's uncheck label and shows the other two. Any position outside 0–2
     * changes nothing.
     */
    private static void updateTabMenuUnCheck(TextView msgTv, TextView closerTv, TextView recordTv, int position) {
        switch (position) {
            case 0:
                msgTv.setVisibility(View.GONE);
                closerTv.setVisibility(View.VISIBLE);
                recordTv.setVisibility(View.VISIBLE);
                break;
            case 1:
                msgTv.setVisibility(View.VISIBLE);
                closerTv.setVisibility(View.GONE);
                recordTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                msgTv.setVisibility(View.VISIBLE);
                closerTv.setVisibility(View.VISIBLE);
                recordTv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Mirrors updateTabMenuUnCheck: only the selected tab's check label stays visible, so each tab
     * has exactly one label showing.
     */
    private static void updateTabMenuCheck(TextView msgTv, TextView closerTv, TextView recordTv, int position) {
        switch (position) {
            case 0:
                msgTv.setVisibility(View.VISIBLE);
                closerTv.setVisibility(View.GONE);
                recordTv.setVisibility(View.GONE);
                break;
            case 1:
                msgTv.setVisibility(View.GONE);
                closerTv.setVisibility(View.VISIBLE);
                recordTv.setVisibility(View.GONE);
                break;
            case 2:
                msgTv.setVisibility(View.GONE);
                closerTv.setVisibility(View.GONE);
                recordTv.setVisibility(View.VISIBLE);

                LogUtil.logLogic("聊天会话TAB onPageSelected 3:");
                // Runs whenever position 2 is applied, from the tap handler or from
                // onPageSelected, so the receiver can get 0 more than once for one switch.
                if (callRecordCallback != null) {
                    callRecordCallback.onBack(0);
                }
                break;
        }
    }

    /**
     * SVIP status is read at tap time, not when the listener is attached. Non-SVIP users get the
     * upsell dialog, with svipSource passed through.
     */
    public static void addDisturbIconClick(ImageView disturbIcon, int svipSource) {
        disturbIcon.setOnClickListener(v -> {
            if (CacheData.INSTANCE.isSVip()) {
                showDisturbIconSVipDialog(disturbIcon);
            } else {
                DialogUtil.showOpenSVipRemind(ZyBaseAgent.getActivity(), svipSource);
            }
        });
    }

    private static void showDisturbIconSVipDialog(ImageView disturbIcon) {
        // A null cached switch means the state is unknown, and the tap then does nothing; the
        // second read unboxes the value.
        if (CacheData.INSTANCE.getSvipDisturbSwitch() == null) {
            return;
        }
        int state = CacheData.INSTANCE.getSvipDisturbSwitch();
        // 0 means the mode is off, so turning it on needs confirmation. Any other value turns it
        // off at once, with no dialog.
        if (state == 0) {
            startShowDisturbIconSVipDialog(disturbIcon);
        } else {
            // 关闭挂机勿扰
            updateDisturbState(disturbIcon, 0);
        }
    }

    /**
     * Keeps repeated taps from stacking confirmation dialogs. It is cleared by either dialog
     * button, by a missing activity, or by recycle.
     */
    private static boolean showDisturbDialog = false;

    private static void startShowDisturbIconSVipDialog(ImageView disturbIcon) {
        Activity activity = ZyBaseAgent.getActivity();
        if (activity == null) {
            showDisturbDialog = false;
            return;
        }

        // The activity test comes first, so a null activity always resets the guard, even while a
        // dialog is flagged open.
        if (showDisturbDialog) {
            return;
        }
        showDisturbDialog = true;
        YuJDialog dialog = new YuJDialog(activity, R.layout.dialog_no_disturb_view);
        // Not cancelable, so only the two buttons can close the dialog, and both reset the guard.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnClick(R.id.no_disturb_sure_text, view -> {
            dialog.dismiss();
            showDisturbDialog = false;
            // Only the confirm button sends 1; cancel leaves the mode as it was.
            updateDisturbState(disturbIcon, 1);
            AppUtil.trackEvent(activity, "click_SureBT_InDonotDisturbModeBox");
        });
        dialog.setOnClick(R.id.no_disturb_cancel_text, view -> {
            dialog.dismiss();
            showDisturbDialog = false;
            AppUtil.trackEvent(activity, "click_RealNearbyTab");
        });
    }

    // 更新数据
    private static void updateDisturbState(ImageView disturbIcon, int disturbState) {
        int switchState = disturbState;// 1、点击打开勿扰时传1，点击关闭勿扰时传0
        // Only onSuccess is overridden, so cache, toast and icon change only after the server
        // accepts the new state.
        RequestManager.updateDisturbState(switchState, null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int datatype, int totalPage) {
                super.onSuccess(data, msg, datatype, totalPage);
                // The cache is updated before the UI work is posted, so a later tap already reads
                // the new state.
                CacheData.INSTANCE.setSvipDisturbSwitch(switchState);
                // 修改UI状态
                ZyBaseAgent.HANDLER.post(() -> {
                    if (switchState == 0) {// 关闭挂机勿扰
                        ToastUtil.showToast("勿扰模式已关闭");
                        disturbIcon.setImageResource(R.mipmap.ui_four_messages_icon_undisturb);
                    } else {
                        ToastUtil.showToast("勿扰模式已开启");
                        disturbIcon.setImageResource(R.mipmap.ui_four_messages_icon_disturb);
                    }
                });
            }
        });
    }

    /**
     * Clears only the dialog guard; the stored callRecordCallback stays registered.
     */
    public static void recycle() {
        showDisturbDialog = false;
    }
}
