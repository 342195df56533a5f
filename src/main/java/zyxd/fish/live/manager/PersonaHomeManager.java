package zyxd.fish.live.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.CancelFollow;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.utils.Constants;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.LiveRoomListener;
import zyxd.fish.live.utils.ToastUtil;

/**
 * Actions on another user's page: blacklisting and the greeting (accost / pat).
 */
public class PersonaHomeManager {
    private static PersonaHomeManager ourInstance;

    private PersonaHomeManager() {
    }

    public static synchronized PersonaHomeManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new PersonaHomeManager();
        }
        return ourInstance;
    }

    /**
     * Toggles the blacklist for the target, whose current state the caller has put in
     * Constants.addBlackState (0 = not blacklisted). Adding asks for a confirmation first; the
     * server toggles.
     */
    public void addBlackList(Activity activity, long userId, long targetId, PersonaRespond respond) {
        if (activity == null || targetId <= 0) {
            return;
        }
        if (Constants.addBlackState == 0) {
            new DialogHelper().showCloseDialog(activity, "拉黑后ta将无法给你发消息 确认把ta拉黑吗？", "取消", "确定",
                    new LiveRoomListener() {
                        @Override
                        public void exitLiveRoom() {
                            toggleBlackList(activity, userId, targetId, respond);
                        }

                        @Override
                        public void openLiveRed() {
                        }
                    });
        } else {
            toggleBlackList(activity, userId, targetId, respond);
        }
    }

    /** The new state is also kept in respond, which the page reads again on the next tap. */
    private void toggleBlackList(Activity activity, long userId, long targetId, PersonaRespond respond) {
        RequestManager.addBlackList(activity, userId, targetId, "PersonaHomeManager", new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                if (Constants.addBlackState == 0) {
                    Constants.addBlackState = 1;
                    ToastUtil.showToast("已成功加入黑名单");
                } else {
                    Constants.addBlackState = 0;
                    ToastUtil.showToast("已解除黑名单");
                }
                if (respond != null) respond.setY(Constants.addBlackState);
                IMNAgent.updateChatPageBaseInfo();
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Greets the target (a man accosts, a woman pats). The callback gets 1 when the server took it
     * and 0 otherwise.
     *
     * @param from where the greeting was made: 0 a home list card, 1 the user page
     */
    public static void sendMsgDaSanBack(Activity activity, long targetId, int from, MsgCallback callback) {
        CancelFollow request = new CancelFollow(CacheData.INSTANCE.getMUserId(), targetId);
        RequestManager.sendMsgDaSan(activity, request, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                if (!TextUtils.isEmpty(msg)) ToastUtil.showToast(msg);
                if (callback != null) callback.onUpdate(1);
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                ToastUtil.showToast(msg);
                if (callback != null) callback.onUpdate(0);
            }
        });
    }
}
