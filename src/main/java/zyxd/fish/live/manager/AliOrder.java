/*
 * Runs an Alipay purchase in two stages. First it asks the app server for an order, either a
 * normal goods order or a gift order, both with money type 15. Then it hands the returned order
 * string to the Alipay SDK's PayTask.payV2 on a new thread. The result status decides the toast.
 * On success it also reports the payment, notifies a pay callback that fires once, and refreshes
 * the IM chat page info. All state is static and shared by both order kinds: the pending callback
 * and the attempt counter. setPayCallBack should therefore be called before the payment it is
 * meant to observe.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.callenia.baselibrary.bean.OrderResponds;
import com.callenia.baselibrary.track.TrackAgent;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ToastUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.Map;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.PayResult;

public class AliOrder {
    /**
     * Holds one pending listener. It is called with 1 after a successful payment and then cleared,
     * so a later payment notifies nobody unless it is set again.
     */
    private static MsgCallback mPayCallBack;
    /**
     * Counts server order attempts. The normal and gift flows share it and raise it once per
     * attempt.
     */
    private static int tryCount = 0;

    protected static void setPayCallBack(MsgCallback callback) {
        mPayCallBack = callback;
    }

    protected static void recycleRes() {
        // Sets the shared attempt counter to 10. request and requestGift call it before their
        // first attempt.
        tryCount = 10;
    }

    protected static void request(final Activity context, final int goodsId) {
        recycleRes();
        final long mUserId = CacheData.INSTANCE.getMUserId();
        // Both request and requestGift send money type 15 with the cached current user id.
        int moneyType = 15;
        startRequest(context, mUserId, goodsId, moneyType);
    }

    private static void startRequest(final Activity context, final long userId, final int goodsId, final int moneyType) {
        // The counter is raised before each send, including each delayed retry.
        tryCount++;
        RequestManager.requestOrder(userId, goodsId, moneyType, null, new RequestBack() {
            @Override
            public void onFail(String requestTag, int errorCode, int type) {
                super.onFail(requestTag, errorCode, type);
                // A failure retries the same order after 1000 ms on ZyBaseAgent.HANDLER while the
                // counter is 5 or less. Above that, requestTag is shown as the toast.
                if (tryCount > 5) {
                    ToastUtil.showToast(requestTag);
                } else {
                    ZyBaseAgent.HANDLER.postDelayed(() -> startRequest(context, userId, goodsId, moneyType), 1000);
                }
            }

            @Override
            public void onSuccess(Object data, String requestTag, int errorCode, int type) {
                super.onSuccess(data, requestTag, errorCode, type);
                starAliOrder(context, (OrderResponds) data);
            }
        });
    }

    protected static void requestGift(final Activity context, final int goodsId) {
        recycleRes();
        final long mUserId = CacheData.INSTANCE.getMUserId();
        int moneyType = 15;
        startRequestGift(context, mUserId, goodsId, moneyType);
    }

    private static void startRequestGift(final Activity context, final long userId, final int goodsId, final int moneyType) {
        tryCount++;
        RequestManager.requestGiftOrder(userId, goodsId, moneyType, null, new RequestBack() {
            @Override
            public void onFail(String requestTag, int errorCode, int type) {
                super.onFail(requestTag, errorCode, type);
                if (tryCount > 5) {
                    // The gift flow shows this fixed message when it stops retrying, not the
                    // requestTag.
                    ToastUtil.showToast("网络异常，请稍后重试！");
                } else {
                    ZyBaseAgent.HANDLER.postDelayed(() -> startRequestGift(context, userId, goodsId, moneyType), 1000);
                }
            }

            @Override
            public void onSuccess(Object data, String requestTag, int errorCode, int type) {
                super.onSuccess(data, requestTag, errorCode, type);
                starAliOrder(context, (OrderResponds) data);
            }
        });
    }


    private static void starAliOrder(final Activity context, final OrderResponds respond) {
        // Field c of the order response holds the order info string for the SDK. When it is null
        // the flow ends silently, with no toast or callback.
        final Object reqOrderId = respond.getC();
        if (reqOrderId == null) {
            return;
        }
        // Field e is stored in CacheData before the payment starts, because track reads it back
        // from there after a successful result instead of from the response.
        boolean uploadRecharge = respond.getE();
        CacheData.INSTANCE.setUploadRecharge(uploadRecharge);
        LogUtil.logLogic("是否进行付费上报：" + uploadRecharge);
        // payV2 blocks until the SDK returns, so it runs on a new plain thread. parserResult
        // therefore also runs on that thread, as do the callback and toasts it triggers.
        Runnable payRunnable = () -> {
            String orderInfo = reqOrderId.toString();
            PayTask alipay = new PayTask(context);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            parserResult(result, respond);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static void parserResult(Map<String, String> result, OrderResponds respond) {
        // A null or empty result map returns early, with no toast and no log line.
        if (result == null || result.size() <= 0) {
            return;
        }
        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals("9000", resultStatus)) {
            // 支付成功
            track(respond);
            ToastUtil.showToast("\u652f\u4ed8\u6210\u529f");
            // The listener is called with 1 and then cleared so that one registration fires at
            // most once.
            if (mPayCallBack != null) {
                mPayCallBack.onUpdate(1);
                mPayCallBack = null;
            }
            IMNAgent.updateChatPageBaseInfo();
        } else if (TextUtils.equals("8000", resultStatus)) {
            ToastUtil.showToast("\u8ba2\u5355\u5904\u7406\u4e2d"); // 支付结果确认中
        } else {
            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
            if (TextUtils.equals("4000", resultStatus)) {
                ToastUtil.showToast("\u652f\u4ed8\u5931\u8d25"); // 订单支付失败
            } else if (TextUtils.equals("5000", resultStatus)) {
                ToastUtil.showToast("\u8bf7\u52ff\u91cd\u590d\u652f\u4ed8"); // 重复请求
            } else if (TextUtils.equals("6001", resultStatus)) {
                ToastUtil.showToast("\u652f\u4ed8\u53d6\u6d88"); // 用户取消
            } else if (TextUtils.equals("6002", resultStatus)) {
                ToastUtil.showToast("\u7f51\u7edc\u5f02\u5e38");// 网络连接出错
            } else if (TextUtils.equals("6004", resultStatus)) {
                ToastUtil.showToast("\u7f51\u7edc\u5ef6\u8fdf\uff0c\u7a0d\u540e\u67e5\u8be2");// 支付结果未知
            } else {
                ToastUtil.showToast("\u652f\u4ed8\u5f02\u5e38");
            }
        }
        // This log runs for every non-empty result, whatever the status.
        LogUtil.logLogic("\u652f\u4ed8\u5b9d\u8ba2\u5355\u72b6\u6001\uff1a" + resultInfo + " code:" + resultStatus);
    }

    // 新上报规则下，仅在订单标记需要上报时才上报充值
    private static void track(OrderResponds respond) {
        if (InitConfig.isNewUploadRecharge()) {
            // Under the new rule, the flag stored from field e decides whether to report. Under
            // the old rule, every successful payment is reported.
            if (CacheData.INSTANCE.getUploadRecharge()) {
                startTrack(respond);
            }
        } else {
            startTrack(respond);
        }
    }

    private static void startTrack(OrderResponds respond) {
        if (respond != null) {
            // Field d is passed as the amount, with field a converted through AppUtil.toString,
            // the channel "alipay" and the currency "CNY".
            float money = respond.getD();
            TrackAgent.setPayment(AppUtil.toString(respond.getA()), "alipay", "CNY", money);
        }
    }
}
