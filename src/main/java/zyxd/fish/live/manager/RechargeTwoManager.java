package zyxd.fish.live.manager;

import zyxd.fish.live.callback.CallBackObj;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

/**
 * Loads the recharge options of the recharge page. The page gets the RechargeInfo, or null when the
 * request failed; after destroy() a late answer is dropped.
 */
public class RechargeTwoManager {
    private static CallBackObj mBack;

    /**
     * @param type the kind of recharge list (0 = coins)
     */
    public static void getRechargeData(CallBackObj back, int type) {
        mBack = back;
        RequestManager.requestRechargeInfo(CacheData.INSTANCE.getMUserId(), "RechargeTwoManager", type, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                deliver(back, data);
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                deliver(back, null);
            }
        });
    }

    private static void deliver(CallBackObj back, Object data) {
        if (back != null && back == mBack) {
            back.back(data);
        }
    }

    public static void destroy() {
        mBack = null;
    }
}
