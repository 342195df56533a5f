/*
 * Offers a one-time consent dialog per user ID and reports the choice. show() returns early unless
 * both check-server flags hold. Otherwise it records the ID in a comma-joined cached string before
 * showing the dialog, and the dialog's two callbacks call send() with 1 or 0.
 */
package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.LiveRoomListener;

/**
 * Huawei review packages: on the check server each user is asked once whether other users may
 * see and contact them; the answer (1 agree, 0 refuse) goes to the server. Other packages skip it.
 */
public class HuaWeiAuthManager {

    public static void show(Activity activity) {
        if (activity == null || !InitConfig.isHuaweiCheckServer() || !CacheData.INSTANCE.isCheckServer()) {
            return;
        }
        String key = String.valueOf(CacheData.INSTANCE.getMUserId());
        String shown = CacheData.INSTANCE.getShowHuaWeiAuthorInfo();
        // Wrapping both the list and the key in commas matches whole IDs only. For shown "12,345"
        // and key "34", ",12,345," is searched for ",34," and nothing is found.
        if (("," + shown + ",").contains("," + key + ",")) {
            return;
        }
        // The ID is stored before the dialog appears, so the dialog is not offered again even if
        // neither callback runs.
        CacheData.INSTANCE.setShowHuaWeiAuthorInfo(shown.isEmpty() ? key : shown + "," + key);
        new DialogHelper().showCloseDialog(activity, "是否允许其他用户查看你的资料并与你聊天？", "拒绝", "同意",
                new LiveRoomListener() {
                    @Override
                    public void exitLiveRoom() {
                        send(1);
                    }

                    @Override
                    public void openLiveRed() {
                        send(0);
                    }
                });
    }

    private static void send(int status) {
        RequestManager.sendHuaWeiAuthor(status, "HuaWeiAuthManager", new RequestBack() {
            @Override
            public void onFail(String msg, int code, int flag) {
                LogUtil.logLogic("华为授权发送失败：" + msg);
            }
        });
    }
}
