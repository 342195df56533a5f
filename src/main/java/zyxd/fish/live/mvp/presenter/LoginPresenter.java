/*
 * Any reply whose data is not a LoginResponse is turned into a failure with code -1. Real failures
 * pass straight through to the caller with the server's message, code and the caller's request
 * code.
 */
package zyxd.fish.live.mvp.presenter;

import android.app.Activity;
import android.content.Intent;

import com.callenia.baselibrary.bean.LoginRequest;
import com.callenia.baselibrary.bean.LoginResponse;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.mvp.base.BasePresenter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.utils.AppUtil;

/**
 * Login (quick or by phone). A successful answer is the new session: it is saved, then the home
 * page opens and the caller hears of it. Codes 2 and 7 raise the forbid dialog on the way
 * (RequestManagerBack).
 */
public class LoginPresenter {

    public void startLogin(Activity activity, LoginRequest request, int requestCode, RequestBack back) {
        LogUtil.logLogic("登录请求：" + request);
        BasePresenter.send(RetrofitHelper.INSTANCE.service().login(request), "登录", requestCode, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                // A success whose data is missing or of another type is reported as a failure with
                // code -1 and a fixed message, keeping the caller's flag.
                if (!(data instanceof LoginResponse)) {
                    if (back != null) back.onFail("登录失败，请重试", -1, flag);
                    return;
                }
                saveSession((LoginResponse) data);
                // The home page is started only while the login page is still alive; the caller is
                // told of the success either way.
                if (activity != null && !activity.isFinishing()) {
                    AppUtil.startHomeActivity(activity, new Intent());
                }
                if (back != null) back.onSuccess(data, msg, code, flag);
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                if (back != null) back.onFail(msg, code, flag);
            }
        });
    }

    /**
     * Null strings are stored as empty strings. The login flag is set last, after every session
     * field.
     */
    private static void saveSession(LoginResponse info) {
        CacheData cache = CacheData.INSTANCE;
        cache.setMUserId(info.getA());
        cache.setMToken(nonNull(info.getB()));
        cache.setMNick(nonNull(info.getC()));
        cache.setMAvatar(nonNull(info.getD()));
        cache.setMSex(info.getE());
        cache.setMSig(nonNull(info.getF()));
        cache.setLogin(true);
        LogUtil.logLogic("登录成功，用户：" + info.getA());
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
