/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * SDK entry: init, login/logout of one user per process, and the managers. */
package com.tencent.imsdk.v2;

import android.content.Context;

import com.tencent.imsdk.common.IMStore;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return V2TIMSignalingManager.INSTANCE;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        return IMStore.init();
    }

    public void unInitSDK() {
        IMStore.unInit();
    }

    /** The user signature is not checked (there is no account server). */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        IMStore.login(userID, callback);
    }

    public void logout(V2TIMCallback callback) {
        IMStore.logout(callback);
    }

    /** The logged-in user id, or null. */
    public String getLoginUser() {
        return IMStore.getLoginUser();
    }

    public int getLoginStatus() {
        return IMStore.getLoginUser() == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }
}
