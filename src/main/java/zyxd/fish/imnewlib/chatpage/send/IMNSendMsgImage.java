/*
 * Sends an image chat message in two stages. First the image is compressed, falling back to the
 * original path if compression gives no File. Its Base64 text goes to the app's own backend
 * through IMNSendMsgAgent. Only when that call reports errCode 0 is a Tencent IM image message
 * built from the file path and sent. Only on IM success is the sent message pushed into
 * IMNChatMsgDataSource.
 */
package zyxd.fish.imnewlib.chatpage.send;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.ToastUtil;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.io.File;

import zyxd.fish.imnewlib.chatpage.IMNChatMsgDataSource;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMNSendMsgImage {

    private final static String TAG = "图片消息_";

    /**
     * Public entry point. An empty or null path stops here with a toast, so later steps can assume
     * a non-empty path.
     */
    public static void sendPicture(Activity activity, String localUrl, String userId) {
        if (TextUtils.isEmpty(localUrl)) {
            ToastUtil.showToast("发送图片失败");
            return;
        }
        IMNLog.e(TAG + localUrl);
        // 图片压缩
        compressImage(activity, localUrl, userId);
    }

    private static void compressImage(Activity activity, String localUrl, String userId) {
        // The lambda runs once per compression result. Each branch computes the Base64 from
        // whichever path it has and passes that same path on, so the IM message later uses the
        // file that was checked by the backend.
        IMNRequestAgent.compressImage(activity, localUrl, (result, errMessage, errCode, total) -> {
            if (result != null && result instanceof File) {
                File file = (File) result;
                String compressedUrl = file.getAbsolutePath();
                IMNLog.e(TAG + "压缩地址：" + compressedUrl);
                // 图片解析成base64
                String sendBase64 = AppUtils.imageToBase64(compressedUrl);
                IMNLog.e(TAG + "base64：" + sendBase64);
                // 上传base64到后台
                sendToService(activity, compressedUrl, userId, sendBase64);
            } else {
                // 图片解析成base64
                String sendBase64 = AppUtils.imageToBase64(localUrl);
                IMNLog.e(TAG + "base64：" + sendBase64);
                // 上传base64到后台
                sendToService(activity, localUrl, userId, sendBase64);
            }
        });
    }

    /**
     * A null activity ends the chain silently, so no IM message is created and the chat list is
     * not updated.
     */
    private static void sendToService(Activity activity, String localUrl, String userId, String sendBase64) {
        if (activity == null) {
            return;
        }
        IMNLog.e(TAG + "base64：" + sendBase64);
        // The Base64 payload goes to the backend with type 2, where the text sender uses 1. The IM
        // send proceeds only on errCode 0, and any other code just gets logged.
        IMNSendMsgAgent.sendMessage(activity, userId, sendBase64, 2, (result, errMessage, errCode, total) -> {
            IMNLog.e(TAG + errCode + "_" + errMessage);
            if (errCode == 0) {
                startSend(activity, localUrl, userId);
            }
        });
    }

    private static void startSend(Activity activity, String localUrl, String userId) {
        // The IM SDK message wraps the local file path, not the Base64 string, so the file must
        // still exist when the SDK uploads it.
        V2TIMMessage createImageMessageV2 = V2TIMManager.getMessageManager().createImageMessage(localUrl);
        // 发送图片消息
        V2TIMManager.getMessageManager().sendMessage(createImageMessageV2, userId, null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
                IMNLog.e(TAG + "进度：" + progress);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                IMNLog.e(TAG + "发送的消息的状态 成功：" + v2TIMMessage.getStatus() + "_ID:" + v2TIMMessage.getMsgID());
                // The chat data source is updated only here, so a failed image send never appears
                // in the message list.
                callback(v2TIMMessage);

            }

            @Override
            public void onError(int error, String errorMsg) {
                IMNLog.e(TAG + " 失败：" + error + "_" + errorMsg);
                ToastUtil.showToast("图片发送失败");
                // 6014:未登录状态则重新登录
                if (error == 6014) {
                    IMNRequestAgent.reLogin();
                }
            }
        });
        // This log reads the first entry of the image list, so it assumes the created message
        // already has at least one image.
        IMNLog.e(TAG + " 准备：" + createImageMessageV2.getStatus() + "_ID:" + ((V2TIMImageElem.V2TIMImage) createImageMessageV2.getImageElem().getImageList().get(0)).getHeight() + "_height:");
    }

    private static void callback(V2TIMMessage msg) {
        IMNChatMsgDataSource.updateSendNewMsg(msg);
    }
}
