package com.callenia.baselibrary.manager;

import com.callenia.baselibrary.utils.LogUtil;

/**
 * Gives the device-check token that login and message reports carry. No device-check service is
 * part of this app, so the token is empty.
 */
public class MyCheckAgent {
    public interface DataCallback {
        void onData(String token);
    }

    private static final MyCheckAgent INSTANCE = new MyCheckAgent();

    public static MyCheckAgent getInstance() {
        return INSTANCE;
    }

    private MyCheckAgent() {
    }

    public void getData(DataCallback callback) {
        LogUtil.logLogic("设备校验：无校验服务，token 为空");
        if (callback != null) {
            callback.onData("");
        }
    }
}
