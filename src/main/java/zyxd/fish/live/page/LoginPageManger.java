/*
 * Builds login requests and runs the one-tap login. quickLogin asks initLoginParams for a
 * LoginRequest, and its callback passes the request to startLogin. startLogin sends it through
 * LoginPresenter and closes the calling activity on success. PhoneLoginManager also uses
 * initLoginParams, so changes to its fields affect both login paths.
 */
package zyxd.fish.live.page;

import android.app.Activity;

import com.callenia.baselibrary.bean.LoginRequest;
import com.callenia.baselibrary.manager.MyCheckAgent;
import com.callenia.baselibrary.utils.CacheDataUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.SystemUtil;

import zyxd.fish.live.callback.LoginParamsBack;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.mvp.presenter.LoginPresenter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.utils.OaidUtil;
import zyxd.fish.live.utils.ToastUtil;

public class LoginPageManger implements LoginImpl {

    private LoginPageManger() {
    }

    private static LoginPageManger ourInstance;

    public static LoginPageManger getInstance() {
        if (ourInstance == null) {
            synchronized (LoginPageManger.class) {
                ourInstance = new LoginPageManger();
            }
        }
        return ourInstance;
    }

    /**
     * 一键登录
     */
    @Override
    public void quickLogin(Activity context) {
        LoginParamsBack paramsBack = new LoginParamsBack() {
            @Override
            public void onBack(LoginRequest request) {
                startLogin(context, request);
            }
        };
        // Quick login needs no phone or code, so empty strings are passed with type 0 and the
        // cached user id.
        initLoginParams(context, 0, "", "", CacheData.INSTANCE.getMUserId(), paramsBack);
    }

    /**
     * 开始登录请求
     */
    private void startLogin(Activity context, LoginRequest request) {
        new LoginPresenter().startLogin(context, request, 0, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int requestCode) {
                super.onFail(msg, code, requestCode);
                // Failures with code 2 or 7 show no toast; every other failure shows the server
                // message.
                if (code != 2 && code != 7) {
                    ToastUtil.showToast(msg);
                }
            }

            @Override
            public void onSuccess(Object t, String msg, int code, int requestCode) {
                super.onSuccess(t, msg, code, requestCode);
                // The login type and state are cached before the success toast and before the
                // activity is closed.
                CacheData.INSTANCE.setLoginType(1);
                CacheData.INSTANCE.setLoginstate(0);

                ToastUtil.showToast("登录成功");
                try {
                    if (context != null) {
                        context.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化参数
     */
    @Override
    public void initLoginParams(Activity context, int type, String phone, String code, Long userId, LoginParamsBack back) {
        // The request is built only inside MyCheckAgent's data callback, so back runs when that
        // data arrives, and the data becomes the request's last argument.
        MyCheckAgent.getInstance().getData(data -> {
            String oaid = OaidUtil.getId(context);
            String inviteCode = CacheDataUtils.INSTANCE.getInviteInfo();
            String phoneType = SystemUtil.getManufacturerAndModel();
            String appVersion = SystemUtil.getAppVer(context);
            LogUtil.logLogic("我的马甲：" + oaid);

            LoginRequest request = new LoginRequest(userId, type, phone, "ui4_bdsxl_baidu", code, appVersion, inviteCode,
                    phoneType, oaid, "com.evmerel.bdsxl", CacheData.INSTANCE.getMToken(), data);
            // With a null back, the request is built and then dropped.
            if (back != null) {
                back.onBack(request);
            }
        });

    }

}
