package zyxd.fish.live.imlib.call;

import android.content.Context;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.CheckHomeHeart;
import zyxd.fish.live.manager.IMLoginManager;

/**
 * IM login of the current user: the IM account is String.valueOf(CacheData.mUserId), the password
 * its signature CacheData.mSig. Once logged in, incoming messages and call signalling are
 * listened to and CheckHomeHeart(5) is posted; a refused login posts CheckHomeHeart(4) and asks
 * IMLoginManager for a fresh signature.
 */
public class LoginAgent {
    private static final String TAG = "IM登录_";
    private static boolean logging;

    public static void login() {
        long uid = CacheData.INSTANCE.getMUserId();
        if (uid <= 0) {
            LogUtil.logLogic(TAG + "没有登录用户");
            return;
        }
        if (isLogin()) {
            LogUtil.logLogic(TAG + "已经登录");
            onLoginOk();
            return;
        }
        if (TextUtils.isEmpty(CacheData.INSTANCE.getMSig())) {
            // IMLoginManager.init() fetches the signature and calls back here.
            LogUtil.logLogic(TAG + "没有签名");
            return;
        }
        if (logging) {
            return;
        }
        logging = true;
        // The SDK is set up again before each login: logging out (CallAgent.recycleRes) releases it.
        Context context = ZyBaseAgent.getApplication();
        if (context != null) {
            IMNAgent.init(context, code -> LogUtil.logLogic(TAG + "初始化：" + code));
        }
        IMNAgent.login(code -> {
            logging = false;
            LogUtil.logLogic(TAG + "结果：" + code);
            // 0 = logged in (IMNInitLogin)
            if (code == 0 || isLogin()) {
                onLoginOk();
            } else {
                EventBus.getDefault().post(new CheckHomeHeart(4));
                IMLoginManager.onLoginFail();
            }
        });
    }

    /**
     * True when the IM is logged in as the current user.
     */
    public static boolean isLogin() {
        String imUser = V2TIMManager.getInstance().getLoginUser();
        return !TextUtils.isEmpty(imUser) && imUser.equals(String.valueOf(CacheData.INSTANCE.getMUserId()));
    }

    private static void onLoginOk() {
        IMNAgent.receiverMessage();
        CallAgent.init();
        IMLoginManager.onLoginOk();
        EventBus.getDefault().post(new CheckHomeHeart(5));
    }
}
