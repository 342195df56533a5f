package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.imlib.call.CallAgent;

/**
 * Ends the session: local login state, the IM and call signalling, and the page stack.
 */
public class LoginOutManager {

    /**
     * Ends the session (account, token, signature, login state, IM) and leaves only the login page
     * open.
     *
     * @param type 1 = the user asked for it (settings), 0 = forced by the server; both end the
     *             session the same way
     */
    public static void loginOut(Activity activity, int type) {
        LogUtil.logLogic("退出登录：" + type);
        clearData(activity);
        CacheData.INSTANCE.setMUserId(0L);
        CacheData.INSTANCE.setMToken("");
        ZyBaseAgent.clearHomeActivity();
        LoginManger.startActivity(activity, 9, true, true, "LoginOutManager");
    }

    /**
     * Drops the login state and the IM signature, logs the IM out and stops the heartbeat. The
     * account id and token stay.
     */
    public static void clearData(Activity activity) {
        CacheData.INSTANCE.setLogin(false);
        CacheData.INSTANCE.setMSig("");
        HeartAppManager.stop();
        loginOutTwo();
    }

    /**
     * IM and call signalling logout only; the pages stay as they are.
     */
    public static void loginOutTwo() {
        IMNAgent.loginOut();
        CallAgent.recycleRes();
    }
}
