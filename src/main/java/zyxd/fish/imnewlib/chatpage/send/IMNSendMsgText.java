/*
 * Sends a text chat message. The content is first submitted to the backend via IMNSendMsgAgent
 * with type 1, and only on errCode 0 is a Tencent IM text message created and sent to the user.
 * Unlike the image sender, the message is pushed into IMNChatMsgDataSource as soon as sending
 * starts, so it appears in the chat right away. It is pushed again when the SDK reports success or
 * failure, which lets the data source update the entry's status.
 */
package zyxd.fish.imnewlib.chatpage.send;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ToastUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import zyxd.fish.imnewlib.chatpage.IMNChatMsgDataSource;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMNSendMsgText {

    private final static String TAG = "发送文字信息_";

    /**
     * Empty or null content is refused with a toast before any backend call.
     */
    public static void sendText(Activity activity,String content, String userId) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(activity,"发送内容不能为空");
            return;
        }
        IMNSendMsgAgent.sendMessage(activity, userId, content, 1, (result, errMessage, errCode, total) -> {
            IMNLog.e(TAG + errCode + "_" + errMessage);
            if (errCode == 0) {
                startSend(content, userId);
            }
        });
    }

    /**
     * Public, so callers may skip the backend check and send directly.
     */
    public static void startSend(String content, String userId) {
        V2TIMMessage msg = V2TIMManager.getMessageManager().createTextMessage(content);
        LogUtil.e("发送的消息的状态 准备：" + msg.getStatus()+"_ID:"+msg.getMsgID());
        V2TIMManager.getMessageManager().sendMessage(msg, userId, null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                IMNLog.e(TAG + "成功：" + v2TIMMessage.getStatus()+"_ID:"+v2TIMMessage.getMsgID());
                callback(v2TIMMessage);
            }

            @Override
            public void onError(int code, String desc) {
                IMNLog.e(TAG + " 失败：" + code + "_" + desc);
                // On failure the locally created message, not a returned one, is passed back so
                // the existing entry can reflect its failed status.
                callback(msg);
                // 6014:未登录状态则重新登录
                if (code == 6014) {
                    IMNRequestAgent.reLogin();
                }
            }
        });
        IMNLog.e(TAG + " 开始：" + msg.getStatus()+"_ID:"+msg.getMsgID());
        // Runs right after sendMessage is issued, usually before either callback fires, so the
        // message is inserted while still in its sending state.
        callback(msg);
    }

    private static void callback(V2TIMMessage msg) {
        IMNChatMsgDataSource.updateSendNewMsg(msg);
    }
}
