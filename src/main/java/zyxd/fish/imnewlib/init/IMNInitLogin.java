package zyxd.fish.imnewlib.init;

import android.text.TextUtils;

import com.callenia.baselibrary.callback.CallbackInt;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.live.data.CacheData;

/**
 * IM login with the session's user id and IM signature (CacheData mUserId, mSig).
 */
public class IMNInitLogin {
    private static final String TAG = "IM登录_";

    /**
     * The callback gets 0 once logged in (also when this user already is), else the SDK's error
     * code, or -1 when the session has no user or signature.
     */
    public static void login(CallbackInt callback) {
        long userId = CacheData.INSTANCE.getMUserId();
        String sig = CacheData.INSTANCE.getMSig();
        if (userId == 0 || TextUtils.isEmpty(sig)) {
            IMNLog.e(TAG + "没有用户或签名");
            back(callback, -1);
            return;
        }
        String imUserId = String.valueOf(userId);
        if (TextUtils.equals(imUserId, V2TIMManager.getInstance().getLoginUser())) {
            back(callback, 0);
            return;
        }
        V2TIMManager.getInstance().login(imUserId, sig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                IMNLog.e(TAG + "成功：" + imUserId);
                    back(callback, 0);
            }

            @Override
            public void onError(int code, String desc) {
                IMNLog.e(TAG + "失败：" + code + "_" + desc);
                back(callback, code == 0 ? -1 : code);
            }
        });
    }

    public static void loginOut() {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                IMNLog.e(TAG + "退出成功");
            }

            @Override
            public void onError(int code, String desc) {
                IMNLog.e(TAG + "退出失败：" + code + "_" + desc);
            }
        });
    }

    private static void back(CallbackInt callback, int code) {
        if (callback != null) {
            callback.onBack(code);
        }
    }
}
