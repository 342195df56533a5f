/*
 * Turns an incoming IM message from another user into either a ring or a local notification.
 * parser drops null, self-sent, stale (10 s or older) and element-less messages, only rings while
 * the app is in front, and otherwise dispatches on the first element's type: text, image and voice
 * become text pushes, while other elements are decoded to a string and routed to system,
 * friend-online, gift or call handling. Every push that is made goes through one of four startPush
 * builders, which fill an ImMsgInfo with msgType 1 (text), 2 (call) or 3 (system) and pass it to
 * MyNotifyManager.callBackMsg.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.ImMsgInfo;
import com.callenia.baselibrary.manager.MyCallManager;
import com.callenia.baselibrary.manager.MyNotifyManager;
import com.callenia.baselibrary.manager.PageManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.imnewlib.bean.IMNCallBean;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.imnewlib.util.IMNMsgParser;

/**
 * 通知解析
 */

public class NotifyManager {

    private static final String TAG = "消息推送解析：";

    /**
     * The checks run in a fixed order, so a message rejected by an earlier check never reaches the
     * foreground test or the element dispatch below.
     */
    public static void parser(Message message) {
        LogUtil.logLogic(TAG+"开始");
        if (message == null) {
            IMNLog.e(TAG + "message null");
            return;
        }

        // 如果是自己发的消息 不处理
        if(message.isMessageSender()){
            IMNLog.e(TAG + "message isSelf");
            return;
        }

        // 保留10s内的推送
        long msgTs = message.getTimestamp();
        long judgeMsgTs = System.currentTimeMillis();
        // A 10-digit timestamp is read as seconds and scaled by 1000 to milliseconds so it can be
        // compared with currentTimeMillis; a value of any other length is used as is.
        if (String.valueOf(msgTs).length() == 10){
            msgTs *= 1000;
        }

        // An age of 10000 ms or more drops the message; a timestamp ahead of the local clock gives
        // a negative age and passes.
        long dTs = judgeMsgTs - msgTs;
        if(dTs >= 10 * 1000){
            IMNLog.e(TAG + "message not live");
            return;
        }

        List<MessageBaseElement> messageBaseElements = message.getMessageBaseElements();
        if (messageBaseElements == null || messageBaseElements.size() == 0) {
            IMNLog.e(TAG + "message null");
            return;
        }

        // Only the first element decides the notification kind; any later elements are ignored.
        MessageBaseElement baseElement = messageBaseElements.get(0);
        if (baseElement == null) {
            return;
        }
        // 前台 直接响铃
        if(PageManager.isAppFront()){
            IMNLog.e(TAG  + "message onFront");
            newMsgRing(message);
            return;
        }
        // 兜底 发送者是自己 不处理 push
        String senderUserId = message.getSenderUserID();
        if (!TextUtils.isEmpty(senderUserId)) {
            if (senderUserId.equals(AppUtils.getUserIdStr())) {
                IMNLog.e(TAG + "message sender isSelf");
                return;
            }
        }
        if (baseElement instanceof TextElement) {
            IMNLog.e(TAG + "push text");
            String msg = ((TextElement) baseElement).getTextContent();
            // 普通消息
            parseTextMsg(message, msg);
        } else if (baseElement instanceof ImageElement) {
            IMNLog.e(TAG + "push image");
            startPushTextMsg(message, "[图片]");
        } else if (baseElement instanceof SoundElement) {
            IMNLog.e(TAG + "push voice");
            startPushTextMsg(message, "[语音]");
        } else {
            // getContent returns "" for anything that is not a CustomElement with data, so such
            // elements end here without a push.
            String msgContent = getContent(message, baseElement);
            if (TextUtils.isEmpty(msgContent)) {
                IMNLog.e(TAG + "message content is empty");
                return;
            }
            parseCustomMsg(message, msgContent);
        }
    }

    /**
     * Stays silent while the chat page is in front or when the sender id is "notify_tips";
     * otherwise it plays ring type 2 on the current activity.
     */
    private static void newMsgRing(final Message message){
        if (PageManager.isPageOnFront("ChatActivity")){
            // 聊天页面不提示来新消息
            return;
        }
        if("notify_tips".equals(message.getSenderUserID())){
            LogUtil.logLogic("通知栏消息 好友上线消息不提示");
        }else{
            MyCallManager.getInstance().playRing(ZyBaseAgent.getActivity(),2);
            LogUtil.logLogic("通知栏消息 不是后台不发送 消息提示");
        }
    }

    /**
     * 解析普通文本消息
     */
    private static void parseTextMsg(Message tucMsg, String msg) {
        // Empty text produces no push.
        if (!TextUtils.isEmpty(msg)) {
            startPushTextMsg(tucMsg, msg);
        }
    }


    /**
     * 解析自定义消息
     */
    private static void parseCustomMsg(Message tucMsg, final String msg) {
        // A plain substring test on the raw payload: any custom payload containing
        // "background_push" anywhere is handled as a system notice.
        if (msg.contains("background_push")) {
            // 系统消息
            IMNLog.e(TAG + "message parse system info");
            parseSystemMsg(msg);
        } else {
            // 解析其他消息
            IMNLog.e(TAG + "message parse custom info");
            parseChatMsg(tucMsg, msg);
        }
    }

    /**
     * 消息加好友亲密好友上线消息解析
     */
    private static void parseFriendOnline(String msg) {
        // The friend's display name goes into the body and the fixed tip into the sender-name
        // slot, so for username "A" the notice reads title "亲密好友上线啦" and body "你的亲密好友A上线了！".
        // Malformed JSON is only printed and no push is made.
        try {
            JSONObject jsonObject = new JSONObject(msg);
            final String friendName = jsonObject.optString("username");
            final String friendId = jsonObject.optString("userId");

            final String tip = "亲密好友上线啦";
            final String fromName = "你的亲密好友" + friendName + "上线了！";
            startPushFriendTextMsg(friendId, fromName, tip);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析聊天消息
     */
    private static void parseChatMsg(Message tucMsg, String msg) {
        // Order matters: the friend-online text is matched before "chatGift", and any payload
        // matching neither is treated as a call signal.
        if (msg.contains("亲密好友上线了")) {
            IMNLog.e(TAG + "push friend login");
            parseFriendOnline(msg);
        } else if(msg.contains("chatGift")){
            IMNLog.e(TAG + "push gift");
            startPushTextMsg(tucMsg,"[礼物]");
        } else {
            // 语音/视频邀请
            parseMsgCall(tucMsg, msg);
        }
    }

    /**
     * 语音/视频邀请
     */
    private static void parseMsgCall(Message tucMsg, String msg) {
        IMNCallBean callBean = IMNMsgParser.callInfo(msg);
        if (callBean == null){
            IMNLog.e(TAG + "call info null");
            return;
        }
        String callTypeS;
        int callType = callBean.getCalledType();
        // calledType 1 or 3 means voice; every other value, including 0 and 2, is labelled video.
        if (callType != 1 && callType != 3) {
            callTypeS = "视频";
        } else {
            callTypeS = "语音";
        }
        IMNLog.e(TAG + "call event type:"+callBean.getEventType());
        String callMsg = "";
        // Only event types 0, 2 and 3 set callMsg; any other event leaves it empty and nothing is
        // pushed. For example calledType 3 with event 2 gives "[未接语音通话]".
        if (callBean.getEventType() == 0) { //对方电话打过来
            IMNLog.e(TAG + "对方来电");
            callMsg = "邀请你" + callTypeS + "通话";
        }
        if (callBean.getEventType() == 2) {//对方取消电话呼叫
            IMNLog.e(TAG + "对方来电取消");
            callMsg = "[未接" + callTypeS + "通话]";
        }
        if (callBean.getEventType() == 3) { //对方未接听电话已经超时
            IMNLog.e(TAG + "对方来电超时");
            callMsg = "[未接" + callTypeS + "通话]";
        }
        if (!TextUtils.isEmpty(callMsg)) {
            startPushCallMsg(tucMsg, callMsg, callType);
        }

    }

    /**
     * 解析系统消息
     */
    private static void parseSystemMsg(String msg) {
        // Missing fields become "" through optString, so a notice can be pushed with an empty
        // title, content, url or sender id.
        try {
            JSONObject jsonObject = new JSONObject(msg);
            final String title = jsonObject.optString("title");
            final String content = jsonObject.optString("content");
            String jumpUrl = jsonObject.optString("jumpUrl");
            final String fromId = jsonObject.optString("userId");
            startPushSystemTextMsg(title, content, fromId, jumpUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a type-1 notice from the message's own sender and nickname; the timestamp is passed
     * on unscaled, as the SDK returned it.
     */
    private static void startPushTextMsg(Message tucMsg, String pushMsg) {
        ImMsgInfo msgInfo = new ImMsgInfo();
        String senderName = tucMsg.getNickName();
        String senderUserId = tucMsg.getSenderUserID();
        msgInfo.setUserId(senderUserId);
        msgInfo.setMsgType(1);
        msgInfo.setMsg(pushMsg);
        msgInfo.setSenderName(senderName);
        msgInfo.setMsgTimeStamp(tucMsg.getTimestamp());
        msgInfo.setMyselfId(AppUtils.getUserId());
        LogUtil.logLogic(TAG + "消息推送："+senderUserId+" "+senderName+" "+pushMsg+" ");
        MyNotifyManager.callBackMsg(msgInfo);
    }

    /**
     * Unlike the other builders, this one sets no timestamp and takes the sender id from the
     * payload rather than from a Message.
     */
    private static void startPushFriendTextMsg(String friendId, String pushMsg, String senderName) {
        ImMsgInfo msgInfo = new ImMsgInfo();
        msgInfo.setUserId(friendId);
        msgInfo.setMsgType(1);
        msgInfo.setMsg(pushMsg);
        msgInfo.setSenderName(senderName);
        msgInfo.setMyselfId(AppUtils.getUserId());
        LogUtil.logLogic("消息推送："+friendId+" "+senderName+" "+pushMsg+" ");
        MyNotifyManager.callBackMsg(msgInfo);
    }

    /**
     * The body is the sender's nickname followed by the call text, e.g. nickname "A" gives
     * "A邀请你视频通话", and callType is forwarded so the receiver can tell voice from video.
     */
    private static void startPushCallMsg(Message tucMsg, String pushMsg, int callType) {
        ImMsgInfo msgInfo = new ImMsgInfo();
        String senderName = tucMsg.getNickName();
        String senderUserId = tucMsg.getSenderUserID();
        msgInfo.setUserId(senderUserId);
        msgInfo.setMsgType(2);
        msgInfo.setCallType(callType);
        msgInfo.setMsg(senderName+pushMsg);
        msgInfo.setMsgTimeStamp(tucMsg.getTimestamp());
        msgInfo.setMyselfId(AppUtils.getUserId());
        LogUtil.logLogic("消息推送："+senderUserId+" "+senderName+" "+pushMsg+" ");
        MyNotifyManager.callBackMsg(msgInfo);
    }

    /**
     * Type-3 notice whose title sits in the sender-name slot and whose jump url travels in the url
     * field.
     */
    private static void startPushSystemTextMsg(String title, String pushMsg, String fromId, String tuc_jumpUrl) {
        ImMsgInfo msgInfo = new ImMsgInfo();
        msgInfo.setUserId(fromId);
        msgInfo.setMsgType(3);
        msgInfo.setUrl(tuc_jumpUrl);
        msgInfo.setMsg(pushMsg);
        msgInfo.setSenderName(title);
        msgInfo.setMyselfId(AppUtils.getUserId());
        LogUtil.logLogic("消息推送："+fromId+"  "+pushMsg+" "+tuc_jumpUrl);
        MyNotifyManager.callBackMsg(msgInfo);
    }


    /**
     * 从消息元素体获取用于展示的元素描述
     *
     * @return 元素描述字符串
     */
    public static String getContent(Message tucMsg, MessageBaseElement msg) {
        // Text elements return their text directly; every other element falls through to the
        // custom-data decoding.
        if (msg instanceof TextElement) {
            return ((TextElement) msg).getTextContent();
        }
        return customContent(tucMsg, msg);
    }

    /**
     * 从自定义消息元素体获取用于展示的元素描述
     *
     * @return 自定义元素描述字符串
     */
    private static String customContent(Message tucMsg, MessageBaseElement msg) {
        // A null message yields "", which the caller treats as "nothing to push".
        if (tucMsg == null) {
            return "";
        }
        if (msg instanceof CustomElement) {
            byte[] bytes = ((CustomElement) msg).getData();
            if (bytes != null && bytes.length > 0) {
                // The bytes are decoded with the platform default charset.
                String customContent = new String(bytes);
                IMNLog.e(TAG + "自定义消息内容：" + customContent);
                return customContent;
            }
        }
        return "";
    }
}
