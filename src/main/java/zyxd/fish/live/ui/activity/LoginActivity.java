/*
 * Builds the login screen and routes the user to one of three login paths. onCreate starts the
 * scrolling background, registers with EventBus, starts the config bootstrap and the login
 * permission check, and then wires the buttons. Quick login appears only when a cached user id and
 * token exist. The phone button is set once from cached values and can later be changed by
 * EventUpdatePhoneBt events. WeChat login sends an OpenSDK auth request. onDestroy unregisters
 * from EventBus, stops the background and detaches the WeChat handle, and a Close event finishes
 * the page.
 */
package zyxd.fish.live.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.eventbus.EventPermission;
import com.callenia.baselibrary.eventbus.EventUpdatePhoneBt;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.Close;
import zyxd.fish.live.manager.FishConfigManager;
import zyxd.fish.live.manager.FishInitManager;
import zyxd.fish.live.manager.InitConfig;
import zyxd.fish.live.manager.LoginBgScroll;
import zyxd.fish.live.manager.PermissionsApply;
import zyxd.fish.live.page.LoginPageManger;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;

/**
 * Login page (LoginManger page 9): asks the server for its config first, then offers quick login
 * (only with a cached session), phone login and WeChat login.
 */
public class LoginActivity extends MyBaseActivity {

    /**
     * Prefix for the permission-result log lines written in onPermission.
     */
    private static final String TAG = "登录页：";
    /**
     * Created on the first WeChat tap and reused for later taps; it is detached and set back to
     * null in onDestroy.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered before the bootstrap and permission check run, so any event posted while they
        // work can reach the subscribers below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        ImageView bg = findViewById(R.id.loginBgScroll);
        bg.setImageResource(R.mipmap.login_bg);
        LoginBgScroll.start(bg);
        // Config bootstrap: server type, base url, agreement urls, phone-button state.
        FishInitManager.getInstance().init(this);
        PermissionsApply.checkLogin(this);
        initView();
    }

    private void initView() {
        TextView quick = findViewById(R.id.loginQuickBt);
        // Decided once at creation; a session cached later does not show the button until the page
        // is created again.
        quick.setVisibility(hasSession() ? View.VISIBLE : View.GONE);
        quick.setOnClickListener(v -> {
            // When AppUtils.updateViewTime(2000) returns false the tap is dropped before it is
            // tracked and before quick login starts.
            if (!AppUtils.updateViewTime(2000)) return;
            AppUtil.trackEvent(this, "click_QuickLoginBT_inLoginPage");
            LoginPageManger.getInstance().quickLogin(this);
        });

        // Worked cases: if isHuaweiCheckServer() is false, the state is 0 and the button is shown.
        // If it is true, a cached showPhoneLogin of true gives 0 (shown) and false gives 1
        // (hidden). A later EventUpdatePhoneBt can override this.
        updatePhoneButton(InitConfig.isHuaweiCheckServer() ? (CacheData.INSTANCE.getShowPhoneLogin() ? 0 : 1) : 0);
        findViewById(R.id.loginPhoneBt).setOnClickListener(v ->
                AppUtils.startActivity(this, LoginByPhoneActivity.class, false));

        findViewById(R.id.loginWeChatBt).setOnClickListener(v -> weChatLogin());
        findViewById(R.id.loginUserAgreement).setOnClickListener(v -> MFGT.INSTANCE.gotoWebAgentActivity(this, 1));
        findViewById(R.id.loginPrivacyAgreement).setOnClickListener(v -> MFGT.INSTANCE.gotoWebAgentActivity(this, 2));
    }

    private boolean hasSession() {
        // Both parts are required: a user id of 0 or an empty or null token means no quick login.
        return CacheData.INSTANCE.getMUserId() != 0L && !TextUtils.isEmpty(CacheData.INSTANCE.getMToken());
    }

    /**
     * WeChat authorisation through the OpenSDK; the answer comes back to the wxapi entry page.
     */
    private void weChatLogin() {
        String appId = FishConfigManager.getWxAppId();
        // Creation and registerApp happen together, so the app id is registered only once for each
        // handle.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, appId, true);
            wxApi.registerApp(appId);
        }
        // Without the WeChat client installed the user gets a toast and no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            AppUtil.showToast(this, "您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for user-info authorisation; the state value is returned with the
        // auth response, so the receiver can tell which request it answers.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        wxApi.sendReq(req);
    }

    /** 0 shows the phone button, any other server type hides it. */
    private void updatePhoneButton(int state) {
        // Any state other than 0, such as the 1 chosen in initView, hides the button.
        findViewById(R.id.loginPhoneBt).setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePhoneBt(EventUpdatePhoneBt event) {
        // Delivered on the main thread because of ThreadMode.MAIN, so the view can be touched
        // directly.
        updatePhoneButton(event.getState());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermission(EventPermission event) {
        // Only permission results of type 0 are logged here; all other types are ignored.
        if (event.getType() == 0) {
            LogUtil.logLogic(TAG + "登录权限结果：" + event.getResult());
        }
    }

    /** Home posts Close once it is up; the login page is then no longer needed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClose(Close event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so that no event reaches this page while it is being torn down.
        EventBus.getDefault().unregister(this);
        LoginBgScroll.stop();
        if (wxApi != null) {
            // Releasing the OpenSDK handle lets it drop its reference to this activity.
            wxApi.detach();
            wxApi = null;
        }
        super.onDestroy();
    }
}
