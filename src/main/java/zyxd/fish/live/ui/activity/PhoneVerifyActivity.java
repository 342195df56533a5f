/*
 * Binds a phone number to the current user. It sends a verification code with a 60-second resend
 * countdown, then submits the number and code as a BindAccount request through RegisterPresenter.
 * Both requests register this activity as the NetCallback, so their results arrive in onSuccess
 * and onFail. The typed number is cached in CacheData before each request, and onSuccess later
 * copies that cached value into the account and phone fields. Where the user goes next depends on
 * the "fromActivity" intent extra and the cached verify type.
 */
package zyxd.fish.live.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.bdsxl.R;
import com.callenia.baselibrary.bean.BindAccount;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.base.BaseActivity;
import zyxd.fish.live.callback.EventCallback;
import zyxd.fish.live.callback.EventType;
import zyxd.fish.live.callback.NetCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.LoginManger;
import zyxd.fish.live.mvp.bean.Code;
import zyxd.fish.live.mvp.contract.AddInfoContract;
import zyxd.fish.live.mvp.contract.RegisterContract;
import zyxd.fish.live.mvp.presenter.RegisterPresenter;
import zyxd.fish.live.utils.AppUtil;

public class PhoneVerifyActivity extends BaseActivity implements AddInfoContract.View, RegisterContract.View, View.OnClickListener, NetCallback {
    /**
     * Seconds left on the resend countdown. It is decremented on each tick and reset to 60 when
     * the countdown ends, so the next send starts from a full minute.
     */
    private int allTime = 60;
    private EditText numberInput;
    private EditText codeInput;
    private RelativeLayout sendCodeBt;
    /**
     * Attached to this view in initView; it must be attached before either button can trigger a
     * request.
     */
    private RegisterPresenter codePresenter = new RegisterPresenter();
    private TextView tvCountDown;
    /**
     * Kept so onDestroy can remove pending ticks from the shared handler; each send replaces it
     * with a new runnable.
     */
    private Runnable countdownRunnable;

    @Override
    public void initView() {
        codePresenter.attachView(this);
        tvCountDown = findViewById(R.id.tvPhoneVerifySendCode);
        codeInput = findViewById(R.id.phoneVerifyCodeInput);
        numberInput = findViewById(R.id.phoneVerifyNumInput);
        TextView submitButton = findViewById(R.id.phoneVerifySubmit);
        sendCodeBt = findViewById(R.id.phoneVerifySendCode);
        initBackView();
        // Both buttons share onClick, which dispatches on the view id.
        submitButton.setOnClickListener(this::onClick);
        sendCodeBt.setOnClickListener(this::onClick);
    }

    private void initBackView() {
        AppUtil.initBackView(this, "手机认证", 0, false,
                new EventCallback() {
                    @Override
                    public void callback(EventType type) {
                        backLastActivity();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity, and backLastActivity then opens any page
        // that the source requires.
        super.onBackPressed();
        backLastActivity();
    }


    /**
     * A missing or unrecognised "fromActivity" value falls through to the last branch. There,
     * verify type 1 just finishes and any other type opens LoginManger page 4.
     */
    private void backLastActivity() {
        // 回到上一级页面指定页面
        String inComeBack = getIntent().getStringExtra("fromActivity");
        LogUtil.d("回到："+inComeBack);
        if ("VerifyInAppPage".equals(inComeBack) || "NewVerifyPage".equals(inComeBack)) {
            // 直接返回
            finish();
        } else if ("DailyRewardActivity".equals(inComeBack)) {
            // 跳转每日奖励页面
            AppUtils.startActivity(this, DailyRewardActivity.class, true);
        } else if ("mineBindPhoneTip".equals(inComeBack)) {
            // 跳转我的页面
            jumpToMinePage();
        } else if ("AccountManagerActivity".equals(inComeBack)) {
            // 账号管理页面
            finish();
        } else {
            if (CacheData.INSTANCE.getVerifyType() == 1) {
                finish();
            } else {
                LoginManger.startActivity(this, 4, true);
            }
        }
    }

    @Override
    protected int attachLayoutRes() {
        return zyxd.fish.live.R.layout.activity_phone_verify_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.phoneVerifySendCode:
                sendCode();
                break;
            case R.id.phoneVerifySubmit:
                doSubmit();
                break;
        }
    }

    private void doSubmit() {
        // Only emptiness is checked; the number's format is not validated here.
        String phoneNumber = AppUtils.getEditText(numberInput);
        if (TextUtils.isEmpty(phoneNumber)) {
            AppUtil.showToast(this, "请输入手机号码");
            return;
        }
        String verifyCode = AppUtils.getEditText(codeInput);
        if (TextUtils.isEmpty(verifyCode)) {
            AppUtil.showToast(this, "验证码不能为空");
            return;
        }
        // 保存当前登录的手机号
        CacheData.INSTANCE.setLoginNumber(phoneNumber);
        // The callback is set again before each request so its result reaches onSuccess or onFail.
        codePresenter.setNetCallback(this);
        codePresenter.bindAccount(new BindAccount(CacheData.INSTANCE.getMUserId(), 1, phoneNumber, verifyCode, "", ""));
    }

    /**
     * The button is disabled and the countdown starts before the request is sent. A failed request
     * therefore still leaves the button locked until the countdown ends, because onFail only shows
     * a toast.
     */
    private void sendCode() {
        String phoneNumber = AppUtils.getEditText(numberInput);
        if (TextUtils.isEmpty(phoneNumber)) {
            AppUtil.showToast(this, "请输入手机号码");
            return;
        }
        // 存本地
        CacheData.INSTANCE.setLoginNumber(phoneNumber);
        Code code = new Code();
        code.setB(phoneNumber);
        // 点击了发送验证码就不让点击
        sendCodeBt.setClickable(false);
        countdown(tvCountDown);
        codePresenter.setNetCallback(this);
        codePresenter.getTelCode(code);
    }

    @Override
    public void start() {

    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int error, int waitTime, String message) {
        // Only the loading dialog is dismissed here; the error text is shown by onFail.
        hideLoading();
        hideLoadingDialog();
    }

    @Override
    public void perfectInfoSuccess() {

    }

    @Override
    public void getTelCodeSuccess() {

    }

    @Override
    public void bindPhoneSuccess() {

    }

    @Override
    public void onFail(int msgId, String message) {
        hideLoading();
        hideLoadingDialog();
        AppUtil.showToast(this, message);
    }

    @Override
    public void onSuccess(int msgId, String msg) {
        // Only msgId 2 triggers the account update and navigation; every other id just dismisses
        // the loading dialog below.
        if (msgId == 2) {
            CacheData.INSTANCE.setAccount(CacheData.INSTANCE.getLoginNumber());
            // 将本地保存的手机号保存为账号手机号
            CacheData.INSTANCE.setUserPhoneNumber(CacheData.INSTANCE.getLoginNumber());
            // 回到上一级页面指定页面
            String inComeBack = getIntent().getStringExtra("fromActivity");
            LogUtil.d("回到："+inComeBack);
            // These three sources go back through backLastActivity, which routes each of them to
            // its own page.
            if ("DailyRewardActivity".equals(inComeBack) || "mineBindPhoneTip".equals(inComeBack) || "AccountManagerActivity".equals(inComeBack)) {
                // 返回来源页面
                backLastActivity();
            } else {
                if (CacheData.INSTANCE.getVerifyType() == 1) {
                    // Under verify type 1, a user coming from IconActivity goes to the web
                    // verification page with login verify state set to 6. Other users are routed
                    // by getShowVerifyGirlDialog.
                    if ("IconActivity".equals(inComeBack)) {
                        LogUtil.logLogic("跳转实名认证,开始跳转");
                        AppUtil.gotoMyRealPersonVerifyWebView(this, "");
                        CacheData.INSTANCE.setLoginVerifyState(6);
                        finish();
                    } else {
                        if (!CacheData.INSTANCE.getShowVerifyGirlDialog()) {
                            LoginManger.startActivity(this, 15, true, false, "MyInComeActivity");
                        } else {
                            jumpToMinePage();
                        }
                    }
                } else {
                    // Only the "VerifyInAppPage" source is passed on to LoginManger page 2; all
                    // other sources open that page without a source.
                    if ("VerifyInAppPage".equals(inComeBack)) {
                        LoginManger.startActivity(this, 2, true, false, "VerifyInAppPage");
                    } else {
                        LoginManger.startActivity(this, 2, true);
                    }
                }
            }
        }
        hideLoading();
        hideLoadingDialog();
    }

    /**
     * Trace: the text shows "60" at once, then after one second allTime becomes 59 and shows
     * "59s". Each later tick counts down to "1s". The tick that finds allTime at 1 shows the
     * resend text, restores 60 and re-enables the button, about 60 seconds after the send.
     */
    private void countdown(TextView tv) {
        tv.setText(allTime + "");
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                if (allTime == 1) {
                    allTime = 60;
                    tv.setText("重新发送");
                    sendCodeBt.setClickable(true);
                    // Not reposting is what ends the loop.
                    ZyBaseAgent.HANDLER.removeCallbacks(this);
                } else {
                    allTime--;
                    tv.setText(allTime + "s");
                    ZyBaseAgent.HANDLER.postDelayed(this, 1000);
                }
            }
        };
        ZyBaseAgent.HANDLER.postDelayed(countdownRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removing the runnable stops a tick from touching views after the activity is destroyed.
        if (countdownRunnable != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(countdownRunnable);
        }
        super.onDestroy();
    }

    // 跳转到我的页面
    private void jumpToMinePage() {
        LogUtil.d("手机认证成功：开始跳转我的页面");
        // The home page switches to its mine tab only when the stored home activity is a
        // HomeActivity. This page finishes and the stored reference is cleared either way.
        Activity homeActivity = ZyBaseAgent.getHomeActivity();
        if (homeActivity != null && homeActivity instanceof HomeActivity) {
            HomeActivity homePage = (HomeActivity) homeActivity;
            LogUtil.d("真人认证-确认无误：跳转我的页面");
            homePage.updateByMine();
            homePage.doMineLogic();
        }
        finish();
        ZyBaseAgent.clearHomeActivity();
    }

}
