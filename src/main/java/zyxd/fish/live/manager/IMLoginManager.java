package zyxd.fish.live.manager;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.ImSig;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.imlib.call.LoginAgent;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

/**
 * Sees the IM login through after HomeActivity's LoginAgent.login(): without a cached signature,
 * or when the IM refused the cached one, a fresh signature is fetched from the server and the
 * login is tried again, at most MAX_RETRY times per session.
 */
public class IMLoginManager {
    private static final int MAX_RETRY = 2;
    private static int retryCount;
    private static boolean requesting;

    public static void init() {
        retryCount = 0;
        if (LoginAgent.isLogin()) {
            return;
        }
        if (TextUtils.isEmpty(CacheData.INSTANCE.getMSig())) {
            refreshSig();
        }
    }

    /**
     * Called by LoginAgent when the IM refused the login.
     */
    public static void onLoginFail() {
        if (retryCount >= MAX_RETRY) {
            LogUtil.logLogic("IM登录失败，不再重试");
            return;
        }
        retryCount++;
        refreshSig();
    }

    public static void onLoginOk() {
        retryCount = 0;
    }

    private static void refreshSig() {
        long uid = CacheData.INSTANCE.getMUserId();
        if (uid <= 0 || requesting) {
            return;
        }
        requesting = true;
        RequestManager.requestImSign(uid, "IMLoginManager", new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                requesting = false;
                if (data instanceof ImSig && !TextUtils.isEmpty(((ImSig) data).getA())) {
                    CacheData.INSTANCE.setMSig(((ImSig) data).getA());
                    LoginAgent.login();
                }
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                requesting = false;
                LogUtil.logLogic("获取IM签名失败：" + msg);
            }
        });
    }
}
