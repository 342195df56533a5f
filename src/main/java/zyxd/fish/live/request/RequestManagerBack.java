package zyxd.fish.live.request;

import android.app.Activity;

import com.callenia.baselibrary.bean.HttpResult;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.manager.ForbidDialogManager;

/**
 * Hands a backend reply (or its error) to a RequestBack: code 0 goes to onSuccess, any other code
 * to onFail, and codes 2 (kicked) and 7 (banned) also raise the forbid dialog.
 */
public class RequestManagerBack {

    public static void callback(HttpResult result, RequestBack back, String label, Throwable throwable, Object tag, int flag) {
        if (throwable != null || result == null) {
            String error = throwable == null ? "no reply" : throwable.getMessage();
            LogUtil.logLogic(label + " failed: " + error);
            if (back != null) back.onFail(label + error, -1, flag);
            return;
        }
        int code = result.getCode();
        if (code == 0) {
            if (back != null) back.onSuccess(result.getData(), result.getMsg(), code, flag);
            return;
        }
        LogUtil.logLogic(label + " code " + code + ": " + result.getMsg());
        if (code == 2 || code == 7) {
            ForbidDialogManager.getInstance().show(result.getMsg(), code);
        }
        if (back != null) back.onFail(result.getMsg(), code, flag);
    }

    public static void callback(HttpResult result, RequestBack back, String label, Throwable throwable, Object tag) {
        callback(result, back, label, throwable, tag, 0);
    }

    /**
     * The answer is dropped when the page that asked is finishing or gone (no page: delivered).
     */
    public static void callback(Activity activity, HttpResult result, RequestBack back, String label, Throwable throwable, Object tag) {
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            LogUtil.logLogic(label + " dropped: page closed");
            return;
        }
        callback(result, back, label, throwable, tag, 0);
    }
}
