package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * The bottom menu of the home page: which tab is selected, and the user info its pages read.
 */
public class MenuManager {
    private static final String[] TAB_EVENTS = {"", "click_HomeTab", "click_DynamicTab", "click_ChatTab", "click_MineTab"};
    private static int currentTab;

    /**
     * A bottom tab was selected: 1 home, 2 posts, 3 chat, 4 mine. Only a change of tab is counted.
     */
    public static void tabEvent(Activity activity, int tab) {
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        LogUtil.logLogic("底部导航切换：" + tab);
        if (activity != null && tab > 0 && tab < TAB_EVENTS.length) {
            AppUtil.trackEvent(activity, TAB_EVENTS[tab]);
        }
    }

    /**
     * The current user's info (UserInfo); tag names the asking page in the log.
     */
    public static void requestUserInfo(Activity activity, String tag, RequestCallback callback) {
        LogUtil.logLogic("获取用户信息：" + tag);
        RequestManager.getMineInfo(activity, CacheData.INSTANCE.getMUserId(), new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                if (callback != null) callback.onSuccess(data, msg, code, flag);
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                if (callback != null) callback.onFail(msg, code, flag);
            }
        });
    }
}
