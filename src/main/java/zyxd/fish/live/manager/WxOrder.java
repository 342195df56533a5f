package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.bean.OrderResponds;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.Map;

import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

/**
 * WeChat pay, the twin of AliOrder (money type 11). WeChat must be installed: otherwise the user
 * is told so and no order is made. The order's c carries the WeChat pay parameters (a JSON object:
 * appid, partnerid, prepayid, noncestr, timestamp, package, sign); WeChat then reports the result
 * to the pay entry page, which hands a paid one back through onPaid.
 */
public class WxOrder {
    private static final int MONEY_TYPE = 11;
    private static MsgCallback mPayCallBack;

    protected static void setPayCallBack(MsgCallback callback) {
        mPayCallBack = callback;
    }

    protected static void recycleRes() {
        mPayCallBack = null;
    }

    /** The pay entry page hands on a paid answer: the waiting page hears 1, once, as from AliOrder. */
    public static void onPaid() {
        if (mPayCallBack != null) {
            mPayCallBack.onUpdate(1);
            mPayCallBack = null;
        }
    }

    protected static void request(Activity activity, int goodsId) {
        IWXAPI api = api(activity);
        if (api == null) return;
        RequestManager.requestOrder(CacheData.INSTANCE.getMUserId(), goodsId, MONEY_TYPE, null, new OrderBack(api));
    }

    protected static void requestGift(Activity activity, int goodsId) {
        IWXAPI api = api(activity);
        if (api == null) return;
        RequestManager.requestGiftOrder(CacheData.INSTANCE.getMUserId(), goodsId, MONEY_TYPE, null, new OrderBack(api));
    }

    private static IWXAPI api(Activity activity) {
        if (activity == null) return null;
        String appId = FishConfigManager.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast("请先安装微信");
            return null;
        }
        api.registerApp(appId);
        return api;
    }

    private static class OrderBack extends RequestBack {
        private final IWXAPI api;

        OrderBack(IWXAPI api) {
            this.api = api;
        }

        @Override
        public void onSuccess(Object data, String msg, int code, int flag) {
            OrderResponds respond = data instanceof OrderResponds ? (OrderResponds) data : null;
            PayReq req = respond == null ? null : toPayReq(respond.getC());
            if (req == null) {
                ToastUtil.showToast("订单异常，请重试");
                return;
            }
            CacheData.INSTANCE.setUploadRecharge(respond.getE());
            boolean sent = api.sendReq(req);
            LogUtil.logLogic("微信支付请求：" + sent);
        }

        @Override
        public void onFail(String msg, int code, int flag) {
            ToastUtil.showToast(msg);
        }
    }

    private static PayReq toPayReq(Object order) {
        if (order == null) return null;
        try {
            JSONObject json = order instanceof Map ? new JSONObject((Map<?, ?>) order) : new JSONObject(order.toString());
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.packageValue = json.optString("package", "Sign=WXPay");
            req.sign = json.optString("sign");
            return req;
        } catch (Exception e) {
            LogUtil.logLogic("微信订单解析失败：" + e.getMessage());
            return null;
        }
    }
}
