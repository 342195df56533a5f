/*
 * Wraps a JSON string as a custom IM message and sends it to one user. The message enters the open
 * chat through IMNChatMsgDataSource.updateSendNewMsg before the result is known, and again when
 * the send callback fires. Empty input stops before anything is made or shown.
 */
package zyxd.fish.imnewlib.chatpage.send;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.ToastUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.nio.charset.StandardCharsets;

import zyxd.fish.imnewlib.chatpage.IMNChatMsgDataSource;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * Sends a JSON body (gift, guard answer, ...) as a custom message. Like a text it shows in the open
 * chat when the send starts and is redrawn when the send ends, failed or not.
 */
public class IMNSendMsgCustom {
    private final static String TAG = "发送自定义消息_";

    public static void sendCustom(Activity activity, String json, String toUserId) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(toUserId)) {
            IMNLog.e(TAG + "内容或接收方为空");
            return;
        }
        // The JSON is turned into UTF-8 bytes, which is the form the SDK's custom message holds.
        V2TIMMessage msg = V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(StandardCharsets.UTF_8));
        V2TIMManager.getMessageManager().sendMessage(msg, toUserId, null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                IMNLog.e(TAG + "成功：" + v2TIMMessage.getMsgID());
                // On success the SDK's returned message is used, so the chat entry is redrawn in
                // its final state.
                IMNChatMsgDataSource.updateSendNewMsg(v2TIMMessage);
            }

            @Override
            public void onError(int code, String desc) {
                IMNLog.e(TAG + "失败：" + code + "_" + desc);
                IMNChatMsgDataSource.updateSendNewMsg(msg);
                // Code 6014 leads to a fresh login instead of a toast. Other codes show a toast
                // only while the activity is still alive.
                if (code == 6014) {
                    IMNRequestAgent.reLogin();
                } else if (activity != null && !activity.isFinishing()) {
                    ToastUtil.showToast("消息发送失败");
                }
            }
        });
        // This runs right after sendMessage starts, so the message shows at once while the send is
        // pending.
        IMNChatMsgDataSource.updateSendNewMsg(msg);
    }
}
