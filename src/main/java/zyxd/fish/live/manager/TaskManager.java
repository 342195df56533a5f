/*
 * Exposes the task, sign-in, gift and return-dialog state held by the RequestTask singleton as
 * simple booleans, lists and numbers, and routes task actions to HomeActivity and FindPresenter.
 * request must finish loading data before the readers see anything; until then, or if it fails,
 * each reader falls back to false, null or 0. Sign-in rewards are built into a seven-slot map that
 * tags each day as signed, pending today or not yet reached. Sign-in and reward requests go
 * through FindPresenter callbacks, and the chat entry keeps a static once-only flag.
 */
package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.bean.H5menuResult;
import com.callenia.baselibrary.bean.SignInfo;
import com.callenia.baselibrary.bean.TaskInfo;
import com.callenia.baselibrary.bean.TaskInfoList;
import com.callenia.baselibrary.bean.TaskInfoRequest;
import com.callenia.baselibrary.bean.TaskResponds;
import com.callenia.baselibrary.bean.VideoGiftPackInfo;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.HashMap;
import java.util.List;

import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.mvp.presenter.FindPresenter;
import zyxd.fish.live.request.RequestTask;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.ui.view.DailySignDialog;
import zyxd.fish.live.utils.DialogHelper;

public class TaskManager {

    /**
     * 请求任务用户数据
     */
    public static void request(Activity context, long uid, MsgCallback callback) {
        // Only starts the load; every getter below reads whatever RequestTask.getData() holds when
        // it is called.
        RequestTask.getInstance().request(context, uid, callback);
    }

    /**
     * 是否显示任务框
     */
    public static boolean isShowTaskDialog() {
        TaskResponds data = RequestTask.getInstance().getData();
        if (data != null) {
            // With no response loaded the task dialog is not shown.
            return data.getA();
        }
        return false;
    }

    /**
     * 是否显示签到框
     */
    public static boolean isShowSignDialog() {
        TaskResponds data = RequestTask.getInstance().getData();
        if (data != null) {
            // The sign section can be missing even when the response exists, so each sign getter
            // checks both levels before reading it.
            SignInfo info = data.getB();
            if (info != null) {
                return info.getA();
            }
        }
        return false;
    }

    /**
     * 今日是否已签到
     */
    public static boolean hasSignToday() {
        TaskResponds data = RequestTask.getInstance().getData();
        if (data != null) {
            SignInfo info = data.getB();
            if (info != null) {
                return info.getD();
            }
        }
        return false;
    }

    /**
     * 签到奖励信息
     */
    public static HashMap<String, Integer[]> getSignInfo() {
        TaskResponds data = RequestTask.getInstance().getData();
        if (data == null) {
            return null;
        }
        SignInfo info = data.getB();
        if (info == null) {
            return null;
        }
        // Each progress entry is expected to be a "label:coins" string, with the coin count after
        // the colon.
        List<String> progress = info.getB();
        if (progress == null || progress.size() == 0) {
            return null;
        }
        // signed is the count of days already signed; together with isSignToday it decides each
        // slot's status below.
        int signed = info.getC();
        boolean isSignToday = info.getD();
        // index starts at -1 and is incremented before use, so it equals the loop counter i (0 to
        // 6); progress must hold at least seven entries.
        int index = -1;

        // Each value is {status, coins}, where status 1 means signed, 2 means today's slot is
        // still open and 0 means a later day.
        HashMap<String, Integer[]> map = new HashMap<>(7);
        String[] key = new String[]{"one", "two", "three", "four", "five", "six", "seven"};
        for (int i = 0; i < 7; i++) {
            String str = key[i];
            index++;
            String S_ = progress.get(index);
            LogUtil.logLogic("签到进度信息：" + signed + "_今日是否签到：" + isSignToday + "_" + S_);
            String[] S_array = AppUtils.split(S_, ":");
            // Entries that do not split into exactly two parts are skipped, so the map can hold
            // fewer than seven keys.
            if (S_array.length == 2) {
                int coins = AppUtils.toInt(S_array[1]);

                // Signed today with signed=3: indexes 0 to 2 get 1 and indexes 3 to 6 get 0,
                // because today is already counted in signed.
                if (isSignToday) { //今日已签到
                    if (index <= signed - 1) {
                        map.put(str, new Integer[]{1, coins});
                    } else {
                        map.put(str, new Integer[]{0, coins});
                    }
                } else { //今日未签到
                    // Not signed today with signed=3: indexes 0 to 2 get 1, index 3 (today) gets 2
                    // and indexes 4 to 6 get 0.
                    if (index < signed) {
                        //第一次是从0开始
                        map.put(str, new Integer[]{1, coins});
                    } else if (index == signed) {
                        map.put(str, new Integer[]{2, coins});
                    } else {
                        map.put(str, new Integer[]{0, coins});
                    }
                }
            }
        }
        return map;
    }

    /**
     * 任务信息
     */
    public static List<TaskInfo> getTaskInfo() {
        TaskResponds data = RequestTask.getInstance().getData();
        if (data == null) {
            return null;
        }
        TaskInfoList info = data.getC();
        if (info == null) {
            return null;
        }
        // Returns the list object from the response as is, or null when the response or its task
        // section is missing.
        return info.getB();
    }

    /**
     * 累计金币
     */
    public static long getTaskCoins() {
        TaskResponds data = RequestTask.getInstance().getData();
        if (data == null) {
            return 0;
        }
        TaskInfoList info = data.getC();
        if (info == null) {
            return 0;
        }
        // Returns 0 when no task section is loaded, so callers cannot tell an empty total from
        // missing data.
        return info.getA();
    }

    /**
     * 展示签到框
     */
    public static void showSignDialog(Activity activity, long uid, DailySignDialog.OnDismissListener onDismissListener) {
        TaskResponds data = RequestTask.getInstance().getData();
        LogUtil.d("任务数据 TaskResponds：" + data);
        // Without loaded data no dialog is created and the dismiss listener is never called.
        if (data == null) {
            return;
        }
        boolean isVip = data.getH();
        boolean isSVip = data.getI();
        LogUtil.d("任务数据：TaskManager 是否是Vip--" + isVip + "--是否是 SVip--" + isSVip);
        // The SVIP flag is passed before the VIP flag, matching the constructor's argument order.
        DailySignDialog dialog = new DailySignDialog(activity, uid, isSVip, isVip);
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }

    /**
     * 执行签到请求
     */
    public static void doSign(Activity activity, long uid, MsgCallback callback) {
        // Falls back to the activity ZyBaseAgent reports when the caller passes null; if that is
        // also null, no request is sent and the callback is never called.
        Activity useActivity = activity == null ? ZyBaseAgent.getActivity() : activity;
        if (useActivity == null) {
            return;
        }
        new FindPresenter().requestDaySign(useActivity, new H5menuResult(uid), new RequestCallback() {
            @Override
            public void onFail(String result, int code, int requestCode) {
                LogUtil.d("签到失败:" + result);
                if (callback != null) {
                    // The callback gets 0 on failure and 1 on success; the server's message is
                    // only logged.
                    callback.onUpdate(0);
                }
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int requestCode) {
                LogUtil.d("签到成功:" + msg);
                if (callback != null) {
                    callback.onUpdate(1);
                }
            }
        });
    }

    /**
     * 领取任务奖励
     */
    private static void getRewards(Activity activity, long uid, int type) {
        // The success toast appears before the request is sent, whatever the request's result.
        AppUtils.toast("领取成功");
        new FindPresenter().sendTaskResult(activity, new TaskInfoRequest(uid, type), new RequestCallback() {
            @Override
            public void onFail(String result, int code, int requestCode) {
                LogUtil.d("任务领取金币失败:" + result);
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int requestCode) {
                LogUtil.d("任务领取金币成功:" + msg);
            }
        });
    }

    /**
     * 兼容聊一聊页面逻辑处理
     */
    public static void gotoChat(Activity activity) {
        // Only HomeActivity can switch to the chat page; for any other activity the call does
        // nothing.
        if (activity instanceof HomeActivity) {
            LogUtil.d("kaishi liaotian");
            ((HomeActivity) activity).updateByChat();
            ((HomeActivity) activity).doChatLogic();
        }
    }

    /**
     * Shared across all callers, so updateChat takes effect at most once while the flag stays
     * true.
     */
    public static boolean isInitChatMsg;

    /**
     * 兼容聊一聊页面初始化消息
     */
    public static void updateChat(Activity activity) {
        if (isInitChatMsg) {
            return;
        }
        // The flag is set before the type check, so a first call with a non-HomeActivity still
        // blocks later calls.
        isInitChatMsg = true;
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).updateChat();
        }
    }

    /**
     * 新人礼包
     */
    public static void showNewUserGifPack(Activity activity) {
        TaskResponds data = RequestTask.getInstance().getData();
        if (data == null) {
            return;
        }
        VideoGiftPackInfo info = data.getD();
        // The dialog opens only when the pack's C list has entries; the A flag checked in
        // isShowGift is not consulted here.
        if (info != null && info.getC() != null && !info.getC().isEmpty()) {
            LogUtil.d("新手礼包PackInfo：" + info + info.getC());
            new DialogHelper().showNewGift(activity, info);
        }
    }

    /**
     * 是否显示礼包
     */
    public static boolean isShowGift() {
        TaskResponds data = RequestTask.getInstance().getData();
        if (data == null) {
            return false;
        }
        VideoGiftPackInfo info = data.getD();
        return info != null && info.getA();
    }

    /**
     * 每日任务跳转首页逻辑
     */
    public static void goToHome(Activity activity) {
        if (activity instanceof HomeActivity) {
            LogUtil.d("每日任务-跳转首页");
            ((HomeActivity) activity).updateByHome();
            ((HomeActivity) activity).doHomeLogic();
        }
    }

    /**
     * 每日任务跳转动态
     */
    public static void goToDynamic(Activity activity) {
        if (activity instanceof HomeActivity) {
            LogUtil.d("每日任务-跳转动态页");
            ((HomeActivity) activity).updateByDynamic();
            ((HomeActivity) activity).doDynamicLogic();
        }
    }

    public static boolean isShowSignDialogToady() {
        TaskResponds data = RequestTask.getInstance().getData();
        if (data == null) {
            return false;
        }
        // Returns the response's G flag, or false when nothing is loaded.
        return data.getG();
    }

    /**
     * 是否显示回归弹框
     */
    public static boolean isShowReturnDialog() {
        TaskResponds data = RequestTask.getInstance().getData();
        if (data == null) {
            return false;
        }
        return data.getJ();
    }

    /**
     * 已经签到天数
     */
    public static int getSignDay() {
        TaskResponds data = RequestTask.getInstance().getData();
        if (data != null) {
            SignInfo info = data.getB();
            if (info != null) {
                // Returns the signed-day count used as signed in getSignInfo, or 0 when no sign
                // data is loaded.
                return info.getC();
            }
        }
        return 0;
    }
}
