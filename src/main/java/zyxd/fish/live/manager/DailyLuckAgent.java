/*
 * Decides whether to show the daily-match dialog and builds it from a user list fetched through
 * DailyLuckManager. showBoyEnter skips gender 0 users and days already muted, then after three
 * seconds calls request, which hands the fetched list to loadView. loadView caches the custom
 * greeting, checks the list, inflates a layout chosen by gender, wires the close, send, remind,
 * voice and text controls and up to two rows of user cells, then shows the dialog. A static
 * isShowing flag, set only after show succeeds and cleared only by recycle, makes every entry
 * point return while it is true.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.ChatUpUser;
import com.callenia.baselibrary.bean.ChatUpUserList;
import com.callenia.baselibrary.bean.HelloContentListV2;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.SystemUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.ui.view.YuJDialog;
import zyxd.fish.live.utils.AppUtil;

/**
 * 每日缘分入口
 */
public class DailyLuckAgent {
    /**
     * While true, showBoyEnter, request and loadView all return without doing anything.
     */
    private static boolean isShowing;

    public static void showBoyEnter(Activity activity) {
        LogUtil.logLogic("每日缘分入口");
        //正在显示
        if (isShowing) {
            return;
        }
        //用户是女生,不显示
        long mGender = AppUtil.getUserGender();
        if (mGender == 0L) {
            LogUtil.logLogic("每日缘分入口：女号不展示");
            return;
        }
        //拿缓存的日期
        String lastTime = CacheData.INSTANCE.getStopRemindDailyLuckDate();
        //当前日期
        String newTime = SystemUtil.getDate(System.currentTimeMillis(), "MM:dd");
        if (newTime.equals(lastTime)) {
            LogUtil.logLogic("每日缘分入口，今日不再提示:" + newTime);
            return;
        }
        // Because of the 3000 ms delay, request and loadView check isShowing again, since a dialog
        // may have been shown in between.
        ZyBaseAgent.HANDLER.postDelayed(() -> request(activity), 3000);
    }

    /**
     * Public, so callers can reach it without the gender and date checks of showBoyEnter.
     */
    public static void request(Activity activity) {
        LogUtil.logLogic("每日缘分入口 获取每日缘分用户信息");
        if (isShowing) {
            return;
        }
        DailyLuckManager.requestUserList(response -> {
            LogUtil.logLogic("每日缘分入口：获取每日缘分用户信息 成功");
            loadView(activity, (ChatUpUserList) response);
        });
    }

    private static void loadView(Activity activity, ChatUpUserList response) {
        // Cached before any early return, so the value from getC is stored even when no dialog
        // appears.
        CacheData.INSTANCE.setCustHello(response.getC());
        LogUtil.logLogic("每日缘分入口：展示次数小于等于:" + response.getB());
        // A getB value at or below zero ends here without a dialog.
        if (response.getB() <= 0) {
            LogUtil.logLogic("每日缘分入口：展示次数小于等于0");
            return;
        }
        List<ChatUpUser> mList = response.getA();
        if (mList == null || mList.size() == 0) {
            LogUtil.logLogic("每日缘分入口：缘分人数为 0");
            return;
        }

        // Checked again because this runs only after the network reply, which may come after
        // another dialog was shown.
        if (isShowing) {
            return;
        }
        long mGender = AppUtil.getUserGender();
        // Gender 0 gets the _girl layout and every other value the _boy layout.
        int layoutId = mGender == 0L ? R.layout.daily_luck_dialog_parent_layout_girl : R.layout.daily_luck_dialog_parent_layout_boy;
        YuJDialog dialog = new YuJDialog(activity, layoutId);
        //关闭按钮
        LinearLayout dailyLuckClose = (LinearLayout) dialog.getItemView(R.id.dailyLuckClose);
        DailyLuckManager.closeListener(dailyLuckClose, dialog);

        //一键发送
        TextView dailyLuckSendHello = (TextView) dialog.getItemView(R.id.dailyLuckSendHello);
        DailyLuckManager.updateSendHelloUi(activity, dailyLuckSendHello, dialog, response);

        //不再提醒
        ImageView dailyLuckRemind = (ImageView) dialog.getItemView(R.id.dailyLuckRemind);
        DailyLuckManager.updateRemind(dailyLuckRemind);

        //语音和文本,只针对女号生效
        if (AppUtil.getUserGender() == 0L) {
            //女号设置语音
            FrameLayout dailyLuckVoiceParent = (FrameLayout) dialog.getItemView(R.id.dailyLuckVoiceParent);
            TextView dailyLuckVoiceContent = (TextView) dialog.getItemView(R.id.dailyLuckVoiceContent);
            voiceListener(activity, dailyLuckVoiceParent, dailyLuckVoiceContent, dailyLuckSendHello, dialog, response);
            DailyLuckManager.updateVoiceMsgUi(dailyLuckVoiceParent, dailyLuckVoiceContent, response);

            //女号设置文本
            FrameLayout dailyLuckTextParent = (FrameLayout) dialog.getItemView(R.id.dailyLuckTextParent);
            TextView dailyLuckTextContent = (TextView) dialog.getItemView(R.id.dailyLuckTextContent);
            textListener(activity, dailyLuckTextParent, dailyLuckTextContent, dailyLuckSendHello, dialog, response);
            DailyLuckManager.updateTextMsgUi(dailyLuckTextParent, dailyLuckTextContent, response);
        }


        //每日缘分用户
        LinearLayout row = null;
        LinearLayout dailyLuckContentParent = (LinearLayout) dialog.getItemView(R.id.dailyLuckContentParent);
        int mCount = 0;
        // Users fill cells in list order: indexes 0 to 3 go to cells 0 to 3 of the first child
        // row, and from index 4 the second child row is used with the cell index reset, so i = 5
        // lands in row two, cell 1. A user is skipped if its row is null.
        for (int i = 0; i < mList.size(); i++) {
            ChatUpUser user = mList.get(i);

            if (i == 0) {
                row = (LinearLayout) dailyLuckContentParent.getChildAt(0);//第一行
            }
            if (i == 4) {
                row = (LinearLayout) dailyLuckContentParent.getChildAt(1);//第二行
                mCount = 0;//重置角标
            }
            if (row != null) {
                View childView = row.getChildAt(mCount);
                TextView dailyLuckUserName = childView.findViewById(R.id.dailyLuckUserName);
                dailyLuckUserName.setText(user.getNickname());
                ImageView dailyLuckUserPic = childView.findViewById(R.id.dailyLuckUserPic);
                GlideUtil.loadRoundRectangle(activity, dailyLuckUserPic, user.getAvatarUrl(), AppUtil.dip2px(activity, 12f), R.mipmap.default_head);
                //选择状态
                ImageView dailyLuckUserCheckBox = childView.findViewById(R.id.dailyLuckUserCheckBox);
                DailyLuckManager.checkListener(dailyLuckUserCheckBox, user);

                //控制显示
                LinearLayout dailyLuckSingleItemParent = childView.findViewById(R.id.dailyLuckSDingleItemParent);
                // Only filled cells are made visible here, so cells without a user keep the
                // visibility set in the layout.
                dailyLuckSingleItemParent.setVisibility(View.VISIBLE);

                mCount++;
            }
        }
        // If show throws, the two flags below stay unset, so a later call can try again.
        try {
            dialog.show();
            isShowing = true;
            LogUtil.logLogic("每日缘分入口：展示弹窗");
            Constants.hasShowDailyLuck = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every click requests the greeting content anew before deciding between the settings page and
     * the picker.
     */
    private static void voiceListener(Activity activity, FrameLayout dailyLuckVoiceParent, TextView dailyLuckVoiceContent, TextView dailyLuckSendHello, YuJDialog dialog, ChatUpUserList response) {
        //设置语音监听
        dailyLuckVoiceParent.setOnClickListener(v -> {
            //首先,去请求语音招呼语内容,没有的话,需要后跳设置页
            DailyLuckManager.requestHelloInfo(response1 -> {
                doVoiceClickLogic(activity, (HelloContentListV2) response1, dailyLuckVoiceParent, dailyLuckVoiceContent, dailyLuckSendHello, dialog, response);
            });
        });
    }

    /**
     * An empty getB list sends the user to the custom greeting page instead of opening the voice
     * picker.
     */
    private static void doVoiceClickLogic(Activity activity, HelloContentListV2 response, FrameLayout dailyLuckVoiceParent, TextView dailyLuckVoiceContent, TextView dailyLuckSendHello, YuJDialog dialog, ChatUpUserList bean) {
        if (response.getB().size() == 0) {
            //未设置语音,需要跳转到设置页
            DailyLuckManager.startCustomHelloPage(activity);
            return;
        }
        //已设置语音,弹窗选择语音
        DailyLuckManager.showVoiceInfoDialog(activity, response, bean, dailyLuckVoiceParent, dailyLuckVoiceContent, dailyLuckSendHello, dialog);
    }

    /**
     * The parameter names say voice but the caller passes the text parent and text content views;
     * the click listener goes on that parent.
     */
    private static void textListener(Activity activity, FrameLayout dailyLuckVoiceParent, TextView dailyLuckVoiceContent, TextView dailyLuckSendHello, YuJDialog dialog, ChatUpUserList response) {
        //设置文本监听
        dailyLuckVoiceParent.setOnClickListener(v -> {
            //首先,去请求文本招呼语内容,没有的话,需要后跳设置页
            DailyLuckManager.requestHelloInfo(response1 -> {
                doTextClickLogic(activity, (HelloContentListV2) response1, dailyLuckVoiceParent, dailyLuckVoiceContent, dailyLuckSendHello, dialog, response);
            });
        });
    }

    private static void doTextClickLogic(Activity activity, HelloContentListV2 response, FrameLayout dailyLuckVoiceParent, TextView dailyLuckVoiceContent, TextView dailyLuckSendHello, YuJDialog dialog, ChatUpUserList bean) {
        // An empty getA list opens the custom greeting page instead of the text picker.
        if (response.getA().size() == 0) {
            //未设置文本,需要跳转到设置页
            DailyLuckManager.startCustomHelloPage(activity);
            return;
        }
        //已设置文本,弹窗选择文本
        DailyLuckManager.showTextInfoDialog(activity, response, bean, dailyLuckVoiceParent, dailyLuckVoiceContent, dailyLuckSendHello, dialog);
    }


    /**
     * Clearing the flag lets the next showBoyEnter or request proceed; nothing else in this class
     * resets it.
     */
    public static void recycle() {
        isShowing = false;
    }
}
