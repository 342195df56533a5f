package zyxd.fish.live.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.PersonaRespond;

import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.ToastUtil;

/**
 * The contact button of a user page. Where contact exchange is open to everyone the target is
 * invited to exchange; otherwise the contact is fetched (the server decides whether the viewer may
 * see it: VIP, or a user who shows it) and shown, or its refusal told.
 */
public class PersonaVipManager {
    private static PersonaVipManager ourInstance;

    private PersonaVipManager() {
    }

    public static synchronized PersonaVipManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new PersonaVipManager();
        }
        return ourInstance;
    }

    /**
     * @param type the kind of contact (0 = the default one), handed to the server
     */
    public void doVipLogic(Activity activity, PersonaRespond respond, long userId, long targetId, int type) {
        if (activity == null || targetId <= 0) {
            return;
        }
        if (InitConfig.isRemoveExchangeContactOnVip()) {
            RequestManager.requestInviteContact(activity, userId, targetId, type, "PersonaVipManager", new RequestBack() {
                @Override
                public void onSuccess(Object data, String msg, int code, int flag) {
                    // This request reports every answer here, whatever its code.
                    ToastUtil.showToast(code == 0 ? "已邀请TA交换联系方式" : msg);
                }

                @Override
                public void onFail(String msg, int code, int flag) {
                    ToastUtil.showToast("网络异常，请重试");
                }
            });
            return;
        }
        RequestManager.requestContact(activity, userId, targetId, type, "PersonaVipManager", new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                String contact = data == null ? "" : String.valueOf(data);
                if (TextUtils.isEmpty(contact)) contact = msg;
                new DialogHelper().showForbidView(activity, "TA的联系方式：" + contact);
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                ToastUtil.showToast(msg);
            }
        });
    }
}
