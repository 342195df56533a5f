/*
 * Fires a tracking event for each three minutes the user stays on the home page or a chat page.
 * onResume records which page it is and schedules timerTask on the shared ZyBaseAgent handler
 * after 180000 ms; the task sends that page's track key and schedules itself again, and onPause
 * removes it. Because createTask cancels first, at most one run is pending, and a new onResume
 * restarts the count for the new type.
 */
package zyxd.fish.live.manager;

import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.trakerpoint.TrackerPoint;

public class HomePageTimer {
    public static final int HOME = 1; //首页
    public static final int CHAT = 2; //聊天
    private static final String TAG = "首页时长统计_";
    private static int taskType = HOME;

    public static void onResume(int type) {
        taskType = type;
        createTask();
    }

    private static Runnable timerTask = () -> {
        LogUtil.logLogic(TAG + "任务完成:" + taskType);
        String title = "";
        String trackKey = "";
        // A type other than HOME or CHAT leaves the key empty, so nothing is tracked but the task
        // still reschedules.
        switch (taskType) {
            case HOME: {
                title = "在首页停留超过3分钟";
                trackKey = "HOMEPAGE_STAY_TIME";
                break;
            }
            case CHAT: {
                title = "在消息详情页停留超过3分钟";
                trackKey = "NEWSPAGE_STAY_TIME";
                break;
            }
        }
        if (!TextUtils.isEmpty(trackKey)) {
            TrackerPoint.Companion.getInstance().track(trackKey, title, true);
        }
        createTask();
    };

    private static void createTask() {
        cancelTask();
        LogUtil.logLogic(TAG + "开始任务:" + taskType);
        ZyBaseAgent.HANDLER.postDelayed(timerTask, 180000);
    }

    public static void onPause() {
        LogUtil.logLogic(TAG + "取消任务");
        cancelTask();
    }

    private static void cancelTask() {
        ZyBaseAgent.HANDLER.removeCallbacks(timerTask);
    }
}
