package zyxd.fish.live.manager;

import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

/**
 * App start: a user who has an account on this device tells the server the app was opened
 * (getSyncUserStartAppTwo); once per process.
 */
public class StartAppManager {
    private static StartAppManager ourInstance;
    private boolean hasSync;

    private StartAppManager() {
    }

    public static synchronized StartAppManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new StartAppManager();
        }
        return ourInstance;
    }

    /**
     * @param from the page that started the app (for the log)
     */
    public void init(String from) {
        long uid = CacheData.INSTANCE.getMUserId();
        LogUtil.logLogic("应用启动：" + from + " 用户：" + uid);
        if (hasSync || uid <= 0) {
            return;
        }
        hasSync = true;
        RequestManager.getSyncUserStartApp(uid, from, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int flag) {
                hasSync = false;
            }
        });
    }
}
