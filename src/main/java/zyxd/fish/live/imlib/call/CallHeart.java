package zyxd.fish.live.imlib.call;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.VideoCall;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.App;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.ToastUtil;

/**
 * Heartbeat of a connected call: every HEART_SECONDS the call is reported to the server
 * (heartbeat1v1) with this user, the other side and the call type, from the moment it is
 * accepted until stop(). A refusal by the server (a non-zero code, e.g. the balance is used up)
 * ends the call.
 */
public class CallHeart {
    private static final String TAG = "通话心跳:";
    private static final long HEART_SECONDS = 10;

    private static boolean isCaller;
    private static boolean accepted;
    private static String peerId = "";
    private static int callType;

    private static final Runnable beat = new Runnable() {
        @Override
        public void run() {
            if (!accepted) return;
            send();
            ZyBaseAgent.HANDLER.postDelayed(this, HEART_SECONDS * 1000);
        }
    };

    /** true on the side that placed the call. */
    public static void setCaller(boolean caller) {
        isCaller = caller;
        LogUtil.logLogic(TAG + "主叫:" + caller);
    }

    public static boolean isCaller() {
        return isCaller;
    }

    /** The call was accepted (accept true): the heartbeat starts now; false stops it. */
    public static void setAccept(boolean accept, String userId, int type) {
        if (!accept) {
            stop();
            return;
        }
        ZyBaseAgent.HANDLER.removeCallbacks(beat);
        accepted = true;
        peerId = userId == null ? "" : userId;
        callType = type;
        LogUtil.logLogic(TAG + "开始:" + peerId + " 类型:" + type + " 主叫:" + isCaller);
        beat.run();
    }

    public static void stop() {
        if (accepted) LogUtil.logLogic(TAG + "停止:" + peerId);
        ZyBaseAgent.HANDLER.removeCallbacks(beat);
        accepted = false;
        peerId = "";
        callType = 0;
    }

    private static void send() {
        final String peer = peerId;
        RequestManager.uploadCallHeart(new VideoCall(AppUtil.getUserId(), AppUtils.toLong(peer), callType), null, callType, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int flag) {
                // -1: the request itself failed (network); the next beat tries again.
                if (code <= 0 || !accepted || !TextUtils.equals(peer, peerId)) return;
                LogUtil.logLogic(TAG + "服务器结束通话:" + code + " " + msg);
                if (!TextUtils.isEmpty(msg)) ToastUtil.showToast(msg);
                stop();
                // The peer is told (hangup signal), then the call pages close (EventCalling 6).
                App.Companion.sCall().hangup();
                CallAgent.stopCall1();
            }
        });
    }
}
