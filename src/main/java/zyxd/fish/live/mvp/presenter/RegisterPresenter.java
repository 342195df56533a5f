package zyxd.fish.live.mvp.presenter;

import com.callenia.baselibrary.bean.BindAccount;

import zyxd.fish.live.callback.NetCallback;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.mvp.base.BasePresenter;
import zyxd.fish.live.mvp.bean.Code;
import zyxd.fish.live.mvp.contract.RegisterContract;
import zyxd.fish.live.request.RequestBack;

/**
 * SMS code and phone binding. Results go to the view and to the NetCallback set before the
 * request, with msgId 1 for the code and 2 for the binding.
 */
public class RegisterPresenter extends BasePresenter<RegisterContract.View> {
    private static final int MSG_TEL_CODE = 1;
    private static final int MSG_BIND_PHONE = 2;

    private NetCallback netCallback;

    public void setNetCallback(NetCallback callback) {
        netCallback = callback;
    }

    /**
     * Asks the server to text a code to the phone in {@code code}.
     */
    public void getTelCode(Code code) {
        send(RetrofitHelper.INSTANCE.service().getTelCode(code), "获取验证码", MSG_TEL_CODE, new Back(MSG_TEL_CODE));
    }

    /**
     * Binds the phone to the current account once its code checks out.
     */
    public void bindAccount(BindAccount account) {
        if (mView != null) mView.showLoading();
        send(RetrofitHelper.INSTANCE.service().bindAccount(account), "绑定手机号", MSG_BIND_PHONE, new Back(MSG_BIND_PHONE));
    }

    private class Back extends RequestBack {
        private final int msgId;

        Back(int msgId) {
            this.msgId = msgId;
        }

        @Override
        public void onSuccess(Object data, String msg, int code, int flag) {
            if (mView != null) {
                if (msgId == MSG_TEL_CODE) mView.getTelCodeSuccess();
                else mView.bindPhoneSuccess();
            }
            if (netCallback != null) netCallback.onSuccess(msgId, msg);
        }

        @Override
        public void onFail(String msg, int code, int flag) {
            if (mView != null) mView.showError(code, msgId, msg);
            if (netCallback != null) netCallback.onFail(msgId, msg);
        }
    }
}
