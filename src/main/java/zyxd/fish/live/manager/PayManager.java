/*
 * Routes payment calls by model code to WxOrder for 11 and AliOrder for 15, and ties web payment
 * and order cleanup to the activity lifecycle. onCreate resets PayByWeb's fail count, onResume
 * asks PayByWeb to check a result, and onDestroy recycles both order helpers.
 */
package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.MsgCallback;

public class PayManager {


    public static void onCreate() {
        PayByWeb.resetFailCount();
    }

    public static void onResume() {
        LogUtil.logLogic("请求h5支付 onResume");
        PayByWeb.checkResult();
    }

    public static void onDestroy() {
        WxOrder.recycleRes();
        AliOrder.recycleRes();
    }

    /**
     * 设置支付回调
     */
    public static void setPayCallBack(int model, MsgCallback msgCallback) {
        // Any model other than 11 or 15 is ignored, here and in both request methods, so no
        // callback is set and no order is sent.
        switch (model) {
            case 11:
                WxOrder.setPayCallBack(msgCallback);
                break;
            case 15:
                AliOrder.setPayCallBack(msgCallback);
                break;
        }
    }

    public static void request(Activity activity, int recordId, int model) {
        switch (model) {
            case 11:
                WxOrder.request(activity, recordId);
                break;
            case 15:
                AliOrder.request(activity, recordId);
                break;
        }
    }

    public static void requestGift(Activity activity, int recordId, int model) {
        switch (model) {
            case 11:
                WxOrder.requestGift(activity, recordId);
                break;
            case 15:
                AliOrder.requestGift(activity, recordId);
                break;
        }
    }
}
