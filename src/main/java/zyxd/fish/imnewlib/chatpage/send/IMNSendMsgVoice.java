/*
 * Sends a recorded clip in two steps. First, sendVoice reports the clip to the backend through
 * IMNSendMsgAgent. Only when that report answers errCode 0 does startSend create and send the IM
 * sound message. That message is shown in the open chat when the send starts and is redrawn when
 * it ends.
 */
package zyxd.fish.imnewlib.chatpage.send;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.ToastUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import zyxd.fish.imnewlib.chatpage.IMNChatMsgDataSource;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * Sends a recorded clip: reported to the backend as type 3 (the clip as base64), then sent through
 * the IM SDK only if the report answers errCode 0, like texts and pictures.
 */
public class IMNSendMsgVoice {
    private final static String TAG = "语音消息_";

    public static void sendVoice(Activity activity, String path, int durationSeconds, String userId) {
        // An empty path, or a length of zero seconds or less, ends here with a toast; nothing is
        // reported or sent.
        if (TextUtils.isEmpty(path) || durationSeconds <= 0) {
            ToastUtil.showToast("说话时间太短");
            return;
        }
        // The base64 from AppUtils.imageToBase64 becomes the content of the report.
        String sendBase64 = AppUtils.imageToBase64(path);
        IMNSendMsgAgent.sendMessage(activity, userId, sendBase64, IMNSendMsgAgent.MSG_VOICE, (result, errMessage, errCode, total) -> {
            IMNLog.e(TAG + errCode + "_" + errMessage);
            // Any other errCode stops the send, and the clip is only logged.
            if (errCode == 0) {
                startSend(path, durationSeconds, userId);
            }
        });
    }

    private static void startSend(String path, int durationSeconds, String userId) {
        V2TIMMessage msg = V2TIMManager.getMessageManager().createSoundMessage(path, durationSeconds);
        V2TIMManager.getMessageManager().sendMessage(msg, userId, null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                IMNLog.e(TAG + "成功：" + v2TIMMessage.getMsgID());
                IMNChatMsgDataSource.updateSendNewMsg(v2TIMMessage);
            }

            @Override
            public void onError(int code, String desc) {
                IMNLog.e(TAG + "失败：" + code + "_" + desc);
                IMNChatMsgDataSource.updateSendNewMsg(msg);
                ToastUtil.showToast("语音发送失败");
                // The failure toast shows for every code, 6014 included. Code 6014 also triggers a
                // fresh login.
                if (code == 6014) {
                    IMNRequestAgent.reLogin();
                }
            }
        });
        // This runs right after sendMessage starts, so the clip shows as pending before either
        // callback fires.
        IMNChatMsgDataSource.updateSendNewMsg(msg);
    }
}
