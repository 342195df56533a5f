/*
 * Receives the WeChat SDK's callback intents and turns a granted authorisation into a server
 * login. Each intent, from onCreate or onNewIntent, goes through handle, which passes it to the
 * IWXAPI with this object as the event handler for onReq and onResp. A successful SendAuth answer
 * flows from wxLogin to LoginPageManger.initLoginParams, then startLogin, then LoginPresenter. The
 * page closes once the login answers, and the other shown paths close it straight away.
 */
package zyxd.fish.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.callenia.baselibrary.bean.LoginRequest;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.FishConfigManager;
import zyxd.fish.live.mvp.presenter.LoginPresenter;
import zyxd.fish.live.page.LoginPageManger;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.utils.AppUtil;

/**
 * WeChat entry page (base of wxapi.WXEntryActivity). An authorisation answer logs in through the
 * server with login type 2, the code as the request's code; the page closes afterwards.
 */
public class WxLoginBaseActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /** Login type of a WeChat login (0 quick, 1 phone). */
    public static final int LOGIN_TYPE_WECHAT = 2;
    /**
     * Created in onCreate with the configured app id before the first intent is handled; handle
     * depends on it.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, FishConfigManager.getWxAppId(), false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored as the current intent, so getIntent matches the answer being handled.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        boolean handled = false;
        try {
            // A throw counts as not handled, so an intent that can't be parsed closes the page
            // rather than leaving it open.
            handled = api.handleIntent(intent, this);
        } catch (Exception e) {
            LogUtil.logLogic("微信回调解析失败：" + e.getMessage());
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not served; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.logLogic("微信回调：" + resp.getType() + " code:" + resp.errCode);
        // Only an auth answer with ERR_OK logs in. The page then stays open until startLogin's
        // callback closes it.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            wxLogin(((SendAuth.Resp) resp).code);
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            AppUtil.showToast(this, "已取消微信授权");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            AppUtil.showToast(this, "微信授权被拒绝");
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            AppUtil.showToast(this, "微信授权失败");
        }
        finish();
    }

    private void wxLogin(String code) {
        // An empty string and the auth code go in with login type 2 and the current user id; the
        // request built from them comes back to startLogin.
        LoginPageManger.getInstance().initLoginParams(this, LOGIN_TYPE_WECHAT, "", code,
                CacheData.INSTANCE.getMUserId(), this::startLogin);
    }

    private void startLogin(LoginRequest request) {
        new LoginPresenter().startLogin(this, request, 0, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                // The cache records the WeChat login and the app id used before the page closes.
                CacheData.INSTANCE.setWxlogin(1);
                CacheData.INSTANCE.setLoginAppId(FishConfigManager.getWxAppId());
                AppUtil.showToast(WxLoginBaseActivity.this, "登录成功");
                finish();
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                super.onFail(msg, code, flag);
                // Codes 2 and 7 are answered by the forbid dialog.
                if (code != 2 && code != 7) {
                    AppUtil.showToast(WxLoginBaseActivity.this, msg);
                }
                finish();
            }
        });
    }
}
