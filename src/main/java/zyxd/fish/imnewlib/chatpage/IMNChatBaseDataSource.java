package zyxd.fish.imnewlib.chatpage;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.QuickTipsRequest;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.callback.IMRequestBack;
import com.callenia.baselibrary.utils.AppUtils;

import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNCacheRecycle;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * The page info (impageinfo) of the open chat: who the partner is, intimacy, VIP flags, tips
 * thresholds. Fetched with request code 5 on every resume and whenever something changes it
 * (payment, blacklist), and applied to the page by loadBase.
 */
public class IMNChatBaseDataSource {
    private static final String TAG = "聊天页面基本信息_";
    private static impageinfo chatPageBaseInfo;
    private static String chatUserId;
    private static IMRequestBack updateBack;

    public static void init(String userId, IMRequestBack back) {
        chatUserId = userId;
        updateBack = back;
    }

    public static impageinfo getChatPageBaseInfo() {
        return chatPageBaseInfo;
    }

    public static void setChatPageBaseInfo(impageinfo info) {
        chatPageBaseInfo = info;
    }

    /**
     * Fetches the page info again and hands it to the page's callback.
     */
    public static void update() {
        update(null);
    }

    /**
     * Fetches the page info again; a non-null back becomes the page's callback. Nothing is fetched
     * while no chat is open.
     */
    public static void update(IMRequestBack back) {
        if (back != null) {
            updateBack = back;
        }
        if (TextUtils.isEmpty(chatUserId)) {
            IMNLog.e(TAG + "没有打开的聊天");
            return;
        }
        final String requestUserId = chatUserId;
        QuickTipsRequest request = new QuickTipsRequest(AppUtils.getUserId(), AppUtils.toLong(requestUserId));
        IMNRequestAgent.requestChatPageBaseInfo(request, (data, msg, code, requestCode) -> {
            // A reply for a chat that has been closed or replaced meanwhile is dropped.
            if (!TextUtils.equals(requestUserId, chatUserId)) {
                return;
            }
            IMNLog.e(TAG + "返回：" + code + "_" + msg);
            if (updateBack != null) {
                updateBack.onBack(data, msg, code, requestCode);
            }
        });
    }

    /**
     * Applies the current page info to the page: everything IMNChatEventAgent.loadBase binds, the
     * recharge strip and, once per session and partner, the notice that the partner is banned.
     */
    public static void loadBase(Activity activity) {
        impageinfo info = chatPageBaseInfo;
        if (activity == null || activity.isFinishing() || info == null || TextUtils.isEmpty(chatUserId)) {
            return;
        }
        IMNChatEventAgent.loadBase(activity, info, chatUserId);
        IMNChatEventAgent.remindRecharge(activity, info);
        String forbidKey = "forbid_notice_" + chatUserId;
        if (!IMNCacheRecycle.getInstance().get(forbidKey, false)) {
            IMNCacheRecycle.getInstance().save(forbidKey, true);
            IMNChatEventAgent.forbidDialog(activity, info);
        }
    }

    public static void recycle() {
        chatPageBaseInfo = null;
        chatUserId = null;
        updateBack = null;
    }
}
