package com.callenia.baselibrary.manager;

import com.callenia.baselibrary.callback.IMRequestBack;
import com.callenia.baselibrary.utils.LogUtil;

/**
 * The chat pages' bridge to the app. The chat pages send requests (object, text, request code);
 * the app, which registered a request handler, does the work and answers through respond(), which
 * reaches the chat pages' respond back.
 */
public class IMRequestManager {
    private static IMRequestBack respondBack;
    private static IMRequestBack requestHandler;

    /** Set by the chat pages: receives every answer. */
    public static void setRespondBack(IMRequestBack back) {
        respondBack = back;
    }

    /** Set by the app: receives every request as onBack(obj, str, 0, requestCode). */
    public static void setRequestHandler(IMRequestBack handler) {
        requestHandler = handler;
    }

    public static void request(Object obj, String str, int requestCode) {
        if (requestHandler == null) {
            LogUtil.logLogic("IM请求没有处理者：" + requestCode);
            return;
        }
        requestHandler.onBack(obj, str, 0, requestCode);
    }

    /** The app's answer to the request made with requestCode. */
    public static void respond(Object result, String msg, int resultCode, int requestCode) {
        if (respondBack == null) {
            LogUtil.logLogic("IM请求结果没有接收者：" + requestCode);
            return;
        }
        respondBack.onBack(result, msg, resultCode, requestCode);
    }
}
