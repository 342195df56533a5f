package zyxd.fish.live.manager;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

/**
 * The app heartbeat: while a user is logged in the server hears from the app once a minute, so it
 * can tell who is online. Started by the home page, stopped at logout.
 */
public class HeartAppManager {
    private static final long INTERVAL = 60 * 1000;
    private static boolean running;

    private static final Runnable beat = new Runnable() {
        @Override
        public void run() {
            long uid = CacheData.INSTANCE.getMUserId();
            if (!CacheData.INSTANCE.isLogin() || uid <= 0) {
                running = false;
                return;
            }
            RequestManager.uploadHeart(uid, "HeartAppManager", new RequestBack() {
                @Override
                public void onFail(String msg, int code, int flag) {
                    LogUtil.logLogic("心跳失败：" + msg);
                }
            });
            ZyBaseAgent.HANDLER.postDelayed(this, INTERVAL);
        }
    };

    /**
     * Sends a beat now and then once a minute; a second call does not start a second series.
     */
    public static void request() {
        if (running) {
            return;
        }
        running = true;
        ZyBaseAgent.HANDLER.post(beat);
    }

    public static void stop() {
        running = false;
        ZyBaseAgent.HANDLER.removeCallbacks(beat);
    }
}
