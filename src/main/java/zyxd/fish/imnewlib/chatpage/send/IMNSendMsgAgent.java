/*
 * Reports a chat message to the server and, on a successful result, runs the post-send tips.
 * sendMessage needs the chat page base info, sends text through the phone number check, then
 * builds a request with a fresh UUID. A static send counter and a one-time token check are shared
 * by all calls until init resets them.
 */
package zyxd.fish.imnewlib.chatpage.send;

import android.app.Activity;

import com.callenia.baselibrary.bean.LiveAct;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.bean.sendImMessageRequest;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.callback.IMRequestBack;
import com.callenia.baselibrary.manager.MyCheckAgent;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.ToastUtil;

import java.util.UUID;

import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;
import zyxd.fish.imnewlib.chatpage.IMNChatEventAgent;
import zyxd.fish.imnewlib.chatpage.parser.IMNSendMsgManger;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMNSendMsgAgent {


    public static final int MSG_TEXT = 1;
    public static final int MSG_IMAGE = 2;
    public static final int MSG_VOICE = 3;
    /**
     * Incremented only on a LiveAct result and before parseResult runs, so the first successful
     * send passes 1.
     */
    private static int sendMsgCount;//记录发送的消息数量
    private static boolean hasCheck;
    private static boolean isStartWhatMan = true;

    /**
     * Without this reset, the counter and the token check carry over from the previous
     * conversation.
     */
    public static void init() {
        hasCheck = false;
        sendMsgCount = 0;
        isStartWhatMan = true;
    }

    public static void addLocalCustomMsg(Activity activity, String content, int messageType) {
        IMNSendMsgLocal.addLocalCustomMsg(activity, content, messageType);
    }

    public static void saveLocalCustomMsg(Activity activity, String content, String toUserId, int messageType) {
        IMNSendMsgLocal.saveLocalCustomMsg(activity, content, toUserId, messageType, null);
    }

    public static void saveLocalCustomMsg(Activity activity, String content, String toUserId, int messageType, CallbackInt listener) {
        IMNSendMsgLocal.saveLocalCustomMsg(activity, content, toUserId, messageType, listener);
    }

    protected static void sendMessage(Activity activity, String toImUserId, String content, int msgType, IMRequestBack callBack) {
        // 获取数据
        impageinfo baseInfo = IMNChatBaseDataSource.getChatPageBaseInfo();
        // Nothing is sent and callBack is never called; update is only triggered, and the caller
        // has to send again.
        if (baseInfo == null) {
            ToastUtil.showToast("网络慢，请稍后！");
            IMNChatBaseDataSource.update();
            return;
        }
        //检测号码
        if (msgType == 1) {
            IMNSendMsgManger.checkPhoneNumber(activity, baseInfo, content, toImUserId, () -> {
                startSendMessage(activity, baseInfo, toImUserId, content, msgType, callBack);
            });
        } else {
            startSendMessage(activity, baseInfo, toImUserId, content, msgType, callBack);
        }
    }

    private static void startSendMessage(Activity activity, impageinfo baseInfo, String toImUserId, String content, int msgType, IMRequestBack callBack) {
        startSendMessage1(activity, baseInfo, toImUserId, content, msgType, callBack);
    }


    private static void startSendMessage1(Activity activity, impageinfo baseInfo, String toImUserId, String content, int msgType, IMRequestBack callBack) {
        long myUserId = AppUtils.getUserId();
        long toUserId = AppUtils.toLong(toImUserId);
        IMRequestBack back = (t, error, code, extra) -> {
            IMNLog.e("返回的信息：" + code + "_" + extra);
            // Results other than LiveAct stop here and never reach callBack; the caller is told
            // before any tip is added.
            if (t instanceof LiveAct) {
                sendMsgCount += 1;
                LiveAct act = (LiveAct) t;
                callBack.onBack(act, error, code, extra);
                //发送每条消息后处理
                IMNSendMsgManger.tipsBlackList(activity, baseInfo);
                //更新对方的聊天消息里的亲密度数值
                IMNChatEventAgent.updateIntimacy(activity, baseInfo, act.getE());
                //如果有免费或者快活，点消息之后关闭
                IMNChatEventAgent.hideQuickHelloBoy(activity);
                //处理消息的返回
                IMNSendMsgManger.parseResult(activity, baseInfo, act, toImUserId, sendMsgCount);
            }
        };

        // Only the first send after init waits for MyCheckAgent to supply a token; every later
        // send reports with an empty token.
        if (!hasCheck) {
            hasCheck = true;
            MyCheckAgent.getInstance().getData(token ->
                    IMNRequestAgent.reportIMMessage(new sendImMessageRequest(myUserId, toUserId, getUuId(), content, msgType, token), back));
        } else {
            IMNRequestAgent.reportIMMessage(new sendImMessageRequest(myUserId, toUserId, getUuId(), content, msgType, ""), back);
        }
    }

    private static String getUuId() {
        UUID uuid = UUID.randomUUID();
        return uuid != null ? uuid.toString() : "";
    }

}
