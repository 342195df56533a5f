/*
 * Runs phone-number login. login hands its type, phone, code and user id to
 * LoginPageManger.initLoginParams, and startLogin sends the finished LoginRequest through
 * LoginPresenter. On success the request's getC() value is cached and the calling activity is
 * closed.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.LoginRequest;

import zyxd.fish.live.callback.LoginParamsBack;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.mvp.presenter.LoginPresenter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.ToastUtil;

public class PhoneLoginManager implements PhoneLoginImpl {

    private PhoneLoginManager() {

    }

    private static PhoneLoginManager ourInstance;

    public static PhoneLoginManager getInstance() {
        if (ourInstance == null) {
            synchronized (PhoneLoginManager.class) {
                ourInstance = new PhoneLoginManager();
            }
        }
        return ourInstance;
    }

    @Override
    public void login(Activity context, int type, String phone, String voiceCode, Long userId) {
        LoginParamsBack paramsBack = new LoginParamsBack() {
            @Override
            public void onBack(LoginRequest request) {
                startLogin(context, request);
            }
        };
        // Request building is shared with quick login, so device, invite and token fields come
        // from the same place.
        LoginPageManger.getInstance().initLoginParams(context, type, phone, voiceCode, userId, paramsBack);
    }

    /**
     * 开始登录请求
     */
    private void startLogin(Activity context, LoginRequest request) {
        new LoginPresenter().startLogin(context, request, 0, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int requestCode) {
                super.onFail(msg, code, requestCode);
                // As with quick login, codes 2 and 7 fail silently, and every other failure shows
                // the message.
                if (code != 2 && code != 7) {
                    ToastUtil.showToast(msg);
                }
            }

            @Override
            public void onSuccess(Object t, String msg, int code, int requestCode) {
                super.onSuccess(t, msg, code, requestCode);
                // An empty getC() leaves the cached login phone, account and user phone number
                // unchanged.
                if (!TextUtils.isEmpty(request.getC()) && request.getC() != null){
                    CacheData.INSTANCE.setLogin_phone(request.getC());
                    CacheData.INSTANCE.setAccount(request.getC());
                    CacheData.INSTANCE.setUserPhoneNumber(request.getC());
                }
                // The tracking event is sent on every successful login, before the activity
                // finishes.
                AppUtil.trackEvent(context, "click_PhoneBT_inLoginPage");
                try {
                    if (context != null){
                        context.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
