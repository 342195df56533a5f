/*
 * Starts the IM SDK with the application context and reports the outcome to the callback as 0 or
 * -1. loginOut shuts the SDK down again.
 */
package zyxd.fish.imnewlib.init;

import android.content.Context;

import com.callenia.baselibrary.callback.CallbackInt;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;

import zyxd.fish.imnewlib.util.IMNLog;

/**
 * Starts and stops the IM SDK.
 */
public class IMNInitSdk {
    private static final String TAG = "IM初始化_";
    private static final int SDK_APP_ID = 0;

    /**
     * The callback gets 0 when the SDK is ready, -1 when it could not start.
     */
    public static void init(Context context, CallbackInt callback) {
        boolean ok = false;
        try {
            // The result is what initSDK returns. If initSDK throws, ok stays false and the
            // callback gets -1.
            ok = V2TIMManager.getInstance().initSDK(context.getApplicationContext(), SDK_APP_ID, new V2TIMSDKConfig());
        } catch (Exception e) {
            e.printStackTrace();
        }
        IMNLog.e(TAG + ok);
        if (callback != null) {
            callback.onBack(ok ? 0 : -1);
        }
    }

    public static void loginOut() {
        IMNLog.e(TAG + "unInitSDK");
        V2TIMManager.getInstance().unInitSDK();
    }
}
