package zyxd.fish.live.manager;

import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.ToastUtil;

/**
 * Payments made on a web page: the order id waiting for its result is kept in
 * CacheData.myOrderJson. Each time the paying page comes back its state is asked; a paid order is
 * confirmed and forgotten, an unknown one is asked again on the next resume, up to MAX_FAIL times.
 */
public class PayByWeb {
    private static final int MAX_FAIL = 3;
    private static int failCount;

    public static void resetFailCount() {
        failCount = 0;
    }

    public static void checkResult() {
        String orderId = CacheData.INSTANCE.getMyOrderJson();
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        RequestManager.payWebResult(orderId, "PayByWeb", new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                CacheData.INSTANCE.setMyOrderJson("");
                failCount = 0;
                ToastUtil.showToast("支付成功");
                IMNAgent.updateChatPageBaseInfo();
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                failCount++;
                LogUtil.logLogic("网页支付结果未确认：" + msg + " 次数：" + failCount);
                if (failCount >= MAX_FAIL) {
                    CacheData.INSTANCE.setMyOrderJson("");
                    failCount = 0;
                }
            }
        });
    }
}
