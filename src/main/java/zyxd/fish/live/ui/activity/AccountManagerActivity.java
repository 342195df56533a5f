/*
 * Account screen wired in onCreate with three buttons. The phone button opens the login manager's
 * phone page. Apply asks for confirmation and then submits a closure request. Recall submits a
 * request to withdraw one. onResume rebuilds the phone row each time the page returns, so a number
 * bound on the phone page shows when the user comes back. Server failures on apply or recall only
 * show the server's message, and nothing else changes.
 */
package zyxd.fish.live.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callenia.baselibrary.bean.ResetAccountRequest;
import com.callenia.baselibrary.bean.UserIdRequest;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.LoginManger;
import zyxd.fish.live.manager.LoginOutManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * Account: the bound phone (bind or change it through the phone page), applying for the account
 * to be closed (then logged out) and taking such an application back.
 */
public class AccountManagerActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        initTitle("账号管理");
        findViewById(R.id.accountBindPhone).setOnClickListener(v ->
                LoginManger.startActivity(this, 1, false, false, "AccountManagerActivity"));
        findViewById(R.id.accountApplyLogout).setOnClickListener(v -> confirmApplyLogout());
        findViewById(R.id.accountRecallLogout).setOnClickListener(v ->
                RequestManager.recalledLogout(this, new UserIdRequest(CacheData.INSTANCE.getMUserId()), new RequestBack() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int flag) {
                        super.onSuccess(data, msg, code, flag);
                        AppUtil.showToast(AccountManagerActivity.this, "已撤回注销申请");
                    }

                    @Override
                    public void onFail(String msg, int code, int flag) {
                        super.onFail(msg, code, flag);
                        AppUtil.showToast(AccountManagerActivity.this, msg);
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        String phone = CacheData.INSTANCE.getUserPhoneNumber();
        // The bound number comes first and the login number is the fallback. If both are empty,
        // the row reads "未绑定" and the button offers binding instead of changing.
        if (TextUtils.isEmpty(phone)) phone = CacheData.INSTANCE.getLogin_phone();
        TextView phoneTv = findViewById(R.id.accountPhone);
        TextView bindTv = findViewById(R.id.accountBindPhone);
        if (TextUtils.isEmpty(phone)) {
            phoneTv.setText("未绑定");
            bindTv.setText("绑定手机号");
        } else {
            phoneTv.setText(maskPhone(phone));
            bindTv.setText("更换手机号");
        }
    }

    /** 13812345678 shows as 138****5678. */
    private static String maskPhone(String phone) {
        // Only 11-character strings are masked: characters 0-2 and 7-10 stay and 3-6 become
        // "****". Any other length, including an empty one, is shown as it is.
        if (phone.length() != 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private void confirmApplyLogout() {
        // The cancel button has no listener and only closes the dialog; the closure request is
        // sent only from the positive button.
        new AlertDialog.Builder(this)
                .setTitle("注销账号")
                .setMessage("注销后账号资料将无法恢复，冷静期内可撤回申请。确定注销吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> applyLogout())
                .show();
    }

    private void applyLogout() {
        long uid = CacheData.INSTANCE.getMUserId();
        RequestManager.applyLogout(this, new ResetAccountRequest(uid), new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                AppUtil.showToast(AccountManagerActivity.this, "注销申请已提交");
                // Logout runs only after the server accepts the application, so a failed request
                // leaves the user signed in on this page.
                LoginOutManager.loginOut(AccountManagerActivity.this, 1);
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                super.onFail(msg, code, flag);
                AppUtil.showToast(AccountManagerActivity.this, msg);
            }
        });
    }
}
