package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.bean.GuardInfo;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.GuardOpenEvent;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.DialogUtil;
import zyxd.fish.live.utils.LiveRoomListener;
import zyxd.fish.live.utils.ToastUtil;

/**
 * Guarding (守护) a user with gold: after a confirmation naming the price, one guard period is
 * opened (or renewed) on the server and GuardOpenEvent tells the asking page to reload. A balance
 * too small for the price offers the recharge page.
 */
public class GuardManager {
    /** Periods opened per purchase. */
    private static final int GUARD_PERIODS = 1;
    /** The server's answer when the balance does not cover the price. */
    private static final int CODE_GOLD_SHORT = 3;
    private static GuardManager ourInstance;

    private GuardManager() {
    }

    public static synchronized GuardManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new GuardManager();
        }
        return ourInstance;
    }

    /**
     * @param anchorId     the user to guard
     * @param rechargeGold the gold one period costs
     * @param guardInfo    the current guard state (2 = already guarding: a renewal)
     * @param pageType     handed on in GuardOpenEvent (0 = the user page)
     */
    public void toDoGuardMoney(Activity activity, int anchorId, long rechargeGold, GuardInfo guardInfo, int pageType) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        boolean renew = guardInfo != null && guardInfo.getGuard() == 2;
        String msg = (renew ? "续费守护" : "开通守护") + "需要花费" + rechargeGold + "金币，确定守护TA吗？";
        new DialogHelper().showCloseDialog(activity, msg, "取消", "确定", new LiveRoomListener() {
            @Override
            public void exitLiveRoom() {
                open(activity, anchorId, pageType);
            }

            @Override
            public void openLiveRed() {
            }
        });
    }

    private void open(Activity activity, int anchorId, int pageType) {
        RequestManager.requestGuard(activity, CacheData.INSTANCE.getMUserId(), anchorId, GUARD_PERIODS, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                ToastUtil.showToast("守护成功");
                EventBus.getDefault().post(new GuardOpenEvent(pageType));
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                if (code == CODE_GOLD_SHORT) {
                    DialogUtil.showRechargeDialogByAcceptPhone(activity, msg);
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }
}
