/*
 * Registers one advanced message listener with the Tencent IM SDK and filters incoming messages.
 * New messages are queued in IMReceiverNewMsgManager only when the user is on the chat or call
 * screen and the message is at most 30 seconds old. Revoke notices with a non-empty ID are sent to
 * IMNChatMsgDataSource. The private checkCall parses custom call messages: fixed payloads toggle
 * Constants.isCloseVideo, and JSON invites with cmd "videoCall" are reported through
 * CallbackMsgManager.
 */
package zyxd.fish.imnewlib.init;

import android.text.TextUtils;

import com.callenia.baselibrary.callback.IMNReceiverMsgResultListener;
import com.callenia.baselibrary.manager.CallbackMsgManager;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.imnewlib.callback.IMNReceiverMsgResult;
import zyxd.fish.imnewlib.chatpage.IMNChatMsgDataSource;
import zyxd.fish.imnewlib.manager.IMReceiverNewMsgManager;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.imnewlib.util.IMNMsgParser;

/**
 * 消息监听初始化
 */
public class IMNInitReceiverMsg {

    private static final String TAG = "RECEIVER_MSG_";

    /**
     * Passes the listener on to the queue manager, which owns it; this class keeps no reference to
     * it.
     */
    public static void setUpdateChatListener(IMNReceiverMsgResultListener l) {
        IMReceiverNewMsgManager.getInstance().setUpdateChatListener(l);
    }

    /**
     * 消息监听
     */
    private static IMNReceiverMsgResult receiverMsgListener = new IMNReceiverMsgResult() {
        // The single shared listener instance lets init and removeReceiverListener add and remove
        // the very same object.
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            IMNLog.e(TAG + "接收消息:" + msg.getUserID() + "_" + IMNMsgParser.getContent(msg));
            // Messages that arrive on any other screen are dropped, not queued for later.
            if (!Constants.isOnChatActivity && !Constants.isOnCalling) {
                IMNLog.e(TAG + "接收新消息，当前不在聊天页面，也不在通话页面，不处理！");
                return;
            }
            // The timestamp is in seconds, so with a timestamp of 1000 and a current time of 1035
            // s the age is 35, over 30, and the message is dropped.
            if ((System.currentTimeMillis() / 1000 - msg.getTimestamp()) > 30) {
                IMNLog.e(TAG + "接收新消息，消息已经超时，不处理！");
                return;
            }
            IMNLog.e(TAG + "接收消息:添加新消息");
            IMReceiverNewMsgManager.getInstance().addTask(msg);
        }

        @Override
        public void onRecvMessageRevoked(String msgID) {
            super.onRecvMessageRevoked(msgID);
            IMNLog.e(TAG + "接收消息撤回:" + msgID);
            if (!TextUtils.isEmpty(msgID)) {
                IMNChatMsgDataSource.onReceiverMessageRevoked(msgID);
            }
        }
    };

    /***
     * 初始化
     */
    protected static void init() {
        try {
            // Removing before adding keeps repeated init calls from registering the listener
            // twice, which would queue each message twice.
            removeReceiverListener();
            IMNLog.e(TAG + "初始化监听");
            V2TIMManager.getMessageManager().addAdvancedMsgListener(receiverMsgListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除监听
     */
    protected static void removeReceiverListener() {
        try {
            IMNLog.e(TAG + "移除监听");
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(receiverMsgListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断是否是通话消息
     *
     * @param v2TIMMessage 消息监听回调消息
     */
    private static void checkCall(V2TIMMessage v2TIMMessage) {
        // Only custom elements are checked, and a null payload ends the check.
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            byte[] data = v2TIMMessage.getCustomElem().getData();
            if (null == data) {
                return;
            }
            // 消息的发送时间
            long msgTimeTem = v2TIMMessage.getTimestamp();
            // 当前的系统时间
            long nowTime = System.currentTimeMillis();
            // A 10-digit timestamp is taken as seconds and the current time is reduced to seconds
            // to match; otherwise both are compared in milliseconds.
            if (String.valueOf(msgTimeTem).length() == 10) {
                nowTime = nowTime / 1000;
            }
            // 如果发的消息的时间与现在的时间差大于等于30秒则不处理
            long timeDif = nowTime - msgTimeTem;
            // The cutoff here is inclusive, so a message exactly 30 units old is dropped, whereas
            // the listener above keeps it.
            if (timeDif >= 30) {
                return;
            }
            String dataStr = new String(data);

            // The payload must match exactly. These plain strings are not JSON, so the parse below
            // throws and is caught, with no further effect.
            if ("gbsxt".equals(dataStr)) {
                // 关闭摄像头
                Constants.isCloseVideo = true;
            }
            if ("dksxt".equals(dataStr)) {
                // 打开摄像头
                Constants.isCloseVideo = false;
            }
            LogUtil.logLogic("当前是否是关闭摄像头：" + Constants.isCloseVideo);
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    // The expected shape is an object with "inviteID" and a "data" string. That
                    // inner JSON holds "call_type" and "cmd", or "cmd" nested one level deeper
                    // under its own "data".
                    JSONObject json = new JSONObject(dataStr);
                    //用户邀请的id
                    String senderID = json.optString("inviteID");
                    LogUtil.logLogic("用户邀请的id:" + senderID);
                    if (!TextUtils.isEmpty(senderID)) {
                        String dataJson = json.optString("data");
                        LogUtil.logLogic("用户邀请的callInfo:" + dataJson);
                        if (!TextUtils.isEmpty(dataJson)) {
                            JSONObject callInfoObj = new JSONObject(dataJson);
                            int callType = callInfoObj.optInt("call_type");
                            String cmd = callInfoObj.optString("cmd");
                            if (TextUtils.isEmpty(cmd)) {
                                String data2 = callInfoObj.optString("data");
                                // If the nested "data" is empty, this constructor throws a
                                // JSONException, which the outer catch handles, and no callback is
                                // made.
                                JSONObject dataJSON = new JSONObject(data2);
                                cmd = dataJSON.optString("cmd");
                            }
                            LogUtil.logLogic("用户邀请的cmd:" + cmd);
                            // 收到邀请的消息通知更新拨号界面
                            if ("videoCall".equals(cmd)) {
                                if (!TextUtils.isEmpty(senderID)) {
                                    // 回调
                                    CallbackMsgManager.callback(senderID + "_" + callType);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
