package zyxd.fish.imnewlib.chatpage.send;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.callback.CallbackInt;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import zyxd.fish.imnewlib.bean.IMNMsgLocalBean;
import zyxd.fish.imnewlib.chatpage.IMNChatMsgDataSource;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * Messages that exist only on this device: tips and held-back texts. They are never sent; their
 * local custom data {msgType, extra, timeStamp} says how the chat list shows them.
 */
public class IMNSendMsgLocal {
    private static final String TAG = "本地消息_";

    /**
     * Shows a local message in the open chat only; it is gone when the chat is opened again.
     */
    public static void addLocalCustomMsg(Activity activity, String content, int messageType) {
        V2TIMMessage message = createLocalMsg(content, messageType, System.currentTimeMillis());
        IMNChatMsgDataSource.addLocalMsg(message);
    }

    /**
     * Stores a local message in the IM history with toUserId (so it shows whenever that chat is
     * opened) and shows it at once if that chat is open. The listener then gets 0, or the SDK's
     * error code when it could not be stored (it is still shown).
     */
    public static void saveLocalCustomMsg(Activity activity, String content, String toUserId, int messageType, CallbackInt listener) {
        if (TextUtils.isEmpty(toUserId)) {
            IMNLog.e(TAG + "没有接收方");
            return;
        }
        V2TIMMessage message = createLocalMsg(content, messageType, System.currentTimeMillis());
        String sender = V2TIMManager.getInstance().getLoginUser();
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(message, toUserId, sender, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                show(toUserId, v2TIMMessage, listener, 0);
            }

            @Override
            public void onError(int code, String desc) {
                IMNLog.e(TAG + "保存失败：" + code + "_" + desc);
                show(toUserId, message, listener, code);
            }
        });
    }

    private static void show(String toUserId, V2TIMMessage message, CallbackInt listener, int result) {
        if (IMNChatMsgDataSource.isChatWith(toUserId)) {
            IMNChatMsgDataSource.addLocalMsg(message);
        }
        if (listener != null) {
            listener.onBack(result);
        }
    }

    /**
     * A message holding the given text whose local data marks it as messageType, made at timeMillis.
     */
    public static V2TIMMessage createLocalMsg(String content, int messageType, long timeMillis) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(content == null ? "" : content);
        IMNMsgLocalBean bean = new IMNMsgLocalBean();
        bean.setMsgType(messageType);
        bean.setExtra(content);
        bean.setTimeStamp(timeMillis);
        message.setLocalCustomData(new Gson().toJson(bean));
        return message;
    }
}
