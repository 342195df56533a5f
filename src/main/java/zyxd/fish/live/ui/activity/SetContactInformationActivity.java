/*
 * Saves the user's phone number and WeChat id. save checks the phone format and requires at least
 * one field. It then sends the phone value, and only after that succeeds does it send the WeChat
 * value. Only when both succeed are they cached and the page closed. A failure at either step
 * shows the server message and stops the chain. If the phone request succeeds but the WeChat one
 * fails, nothing is cached locally.
 */
package zyxd.fish.live.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.callenia.baselibrary.bean.delHelloContentRequest;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.mvp.base.BasePresenter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.utils.AppUtil;

/**
 * The contact details other users may exchange with me: phone number and WeChat id. "保存"
 * sends both (type 1 phone, 2 WeChat) and keeps them locally once accepted.
 */
public class SetContactInformationActivity extends MyBaseActivity {

    /**
     * The type codes are sent as the third field of each request and tell the server which value
     * is being set.
     */
    private static final int TYPE_PHONE = 1, TYPE_WECHAT = 2;
    private EditText phoneEt, weChatEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_contact_information);
        initTitle("联系方式");
        phoneEt = findViewById(R.id.contactPhoneInput);
        weChatEt = findViewById(R.id.contactWeChatInput);
        phoneEt.setText(CacheData.INSTANCE.getSetPhoneNumber());
        weChatEt.setText(CacheData.INSTANCE.getSetWeChatId());
        findViewById(R.id.contactSave).setOnClickListener(v -> save());
    }

    private void save() {
        String phone = phoneEt.getText().toString().trim();
        String weChat = weChatEt.getText().toString().trim();
        // An empty phone is allowed. Otherwise the value must be 11 digits starting with 1:
        // "10000000000" passes, while "1000" or "20000000000" shows the toast.
        if (!TextUtils.isEmpty(phone) && !phone.matches("1\\d{10}")) {
            AppUtil.showToast(this, "请输入正确的手机号");
            return;
        }
        // Only both fields empty is rejected; a single empty field is still sent with its type.
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(weChat)) {
            AppUtil.showToast(this, "请至少填写一种联系方式");
            return;
        }
        // The nested callbacks enforce the order phone, then WeChat, then the local save. No later
        // step runs unless the step before it succeeded.
        send(TYPE_PHONE, phone, () -> send(TYPE_WECHAT, weChat, () -> {
            CacheData.INSTANCE.setSetPhoneNumber(phone);
            CacheData.INSTANCE.setSetWeChatId(weChat);
            AppUtil.showToast(this, "保存成功");
            finish();
        }));
    }

    private void send(int type, String value, Runnable next) {
        long uid = CacheData.INSTANCE.getMUserId();
        BasePresenter.send(this, RetrofitHelper.INSTANCE.service().setContactInfo(new delHelloContentRequest(uid, value, type)),
                "设置联系方式", new RequestBack() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int flag) {
                        super.onSuccess(data, msg, code, flag);
                        // next runs only on success, which is what moves the chain to its next
                        // step.
                        next.run();
                    }

                    @Override
                    public void onFail(String msg, int code, int flag) {
                        super.onFail(msg, code, flag);
                        // The server's message is shown as is, and the chain stops here.
                        AppUtil.showToast(SetContactInformationActivity.this, msg);
                    }
                });
    }
}
