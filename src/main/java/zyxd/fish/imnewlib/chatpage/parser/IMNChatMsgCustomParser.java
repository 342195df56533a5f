/*
 * Classifies a Tencent IM V2TIMMessage into an IMNChatMsgType code from its text body. For matched
 * tip messages it also records the chosen type and display text in the message's local custom
 * data. parseContent is the entry point: it tries callAction first, then parserAction.
 * parserAction first scans the body for any msgTypeMap key as a substring, and only if none is
 * found parses the body as JSON and looks up businessID and action. Every step returns the
 * caller's msgType unchanged when nothing matches, and the caller of each step detects a match by
 * comparing the result against it.
 */
package zyxd.fish.imnewlib.chatpage.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import zyxd.fish.imnewlib.bean.IMNCallBean;
import zyxd.fish.imnewlib.bean.IMNMsgLocalBean;
import zyxd.fish.imnewlib.bean.IMNTipsBean;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.imnewlib.util.IMNMsgParser;

public class IMNChatMsgCustomParser {
    /**
     * Holds two kinds of keys read by both lookups. The first kind is built from the parsed JSON
     * as businessID_action_isSelf or businessID_action. The second kind is free-text phrases, such
     * as the last two, that can only match through the substring scan in parseBySpecialData.
     * Because the scan walks every key, a JSON-style key found literally in a body also matches
     * there.
     */
    private static Map<String, Integer> msgTypeMap = new HashMap<>();

    static {
        msgTypeMap.put("chatGift_8", IMNChatMsgType.GIFT); //送礼物
        // The true/false suffix is message.isSelf(). The same businessID and action give a
        // sender-side tip for our own message (chatcontact_9_true → TIPS_CONNECT_INVITE) and a
        // receiver-side tip for the peer's (chatcontact_9_false → TIPS_CONNECT_WRITE).
        msgTypeMap.put("chatcontact_9_true", IMNChatMsgType.TIPS_CONNECT_INVITE);
        msgTypeMap.put("chatcontact_10_true", IMNChatMsgType.TIPS_CONNECT_WAIT_PASS);
        msgTypeMap.put("chatcontact_11_true", IMNChatMsgType.TIPS_CONNECT_WAIT_SEND);
        msgTypeMap.put("chatcontact_9_false", IMNChatMsgType.TIPS_CONNECT_WRITE);
        msgTypeMap.put("chatcontact_10_false", IMNChatMsgType.TIPS_CONNECT_AGREE);
        msgTypeMap.put("chatcontact_11_false", IMNChatMsgType.TIPS_CONNECT_CHECK);
        msgTypeMap.put("chatConfession_12", IMNChatMsgType.TIPS_LOVE_LETTER); //表白文案 表白语音文案
        msgTypeMap.put("chatguard_20", IMNChatMsgType.TIPS_GUARD_BECOME); //成为守护伴侣
        msgTypeMap.put("chatguard_21", IMNChatMsgType.TIPS_GUARD_CONTINUE); //续费守护
        msgTypeMap.put("chatguard_22", IMNChatMsgType.TIPS_GUARD_BECOME_SUCCESS); //成为了守护伴侣
        msgTypeMap.put("chatguard_23", IMNChatMsgType.TIPS_GUARD_CONTINUE_SUCCESS); //续费守护成功
        msgTypeMap.put("chatguard_24", IMNChatMsgType.TIPS_GUARD_REFUSE); // 对方拒绝你续费守护
        msgTypeMap.put("nudge_user_26", IMNChatMsgType.TIPS_PAI_PAI_GIRL);
        msgTypeMap.put("nudge_user_27", IMNChatMsgType.TIPS_PAI_PAI_BOY);
        msgTypeMap.put("toSendTxtFail_28", IMNChatMsgType.TIPS_PHONE_FAIL_RIGHT);
        msgTypeMap.put("chatSendPhone_29", IMNChatMsgType.TIPS_PHONE_RISK);
        msgTypeMap.put("chatSendPhone_30", IMNChatMsgType.TIPS_DEFRAUD);
        msgTypeMap.put("chatShieldTip_31", IMNChatMsgType.TIPS_RISK_SHIELD);
        msgTypeMap.put("chatFirstPay_32", IMNChatMsgType.TIPS_CHARGES_MSG);
        msgTypeMap.put("chatFirstPay_33", IMNChatMsgType.TIPS_PAYMENT_MSG);
        msgTypeMap.put("交换联系方式服务协议", IMNChatMsgType.TIPS_CONNECT_EXCHANGE_SERVER);
        msgTypeMap.put("系统风险提示#&", IMNChatMsgType.TIPS_SYSTEM_RISK);
    }

    // 解析文本内容
    public static int parseContent(V2TIMMessage message, int msgType) {
        String body = IMNMsgParser.getContent(message);
        IMNLog.e("消息加载，内容" + body);
        // With an empty or null body the default type is returned and no local data is written.
        if (TextUtils.isEmpty(body)) {
            IMNLog.e("消息加载，内容解析 content=null [return]：");
            return msgType;
        }
        //判断是否是通话事件消息
        int callMsgType = callAction(body, msgType);
        // A result equal to msgType means callAction found no call event.
        if (callMsgType != msgType) {
            IMNLog.e("消息加载，解析通话事件：" + callMsgType);
            //解析通话事件消息
            return callMsgType;
        }

        //解析自定义消息
        return parserAction(message, body, msgType);
    }

    // 解析通话事件消息
    private static int callAction(String body, int msgType) {
        IMNCallBean callBean = IMNMsgParser.callInfo(body);
        if (callBean != null) {
            // A calledTime of exactly -1 gives CALL_ACTION; any other value, 0 included, gives
            // CALL_ENDED.
            if (callBean.getCalledTime() != -1) {
                return IMNChatMsgType.CALL_ENDED;
            } else {
                return IMNChatMsgType.CALL_ACTION;
            }
        } else {
            return msgType;
        }
    }

    private static int parserAction(V2TIMMessage message, String body, int msgType) {
        if (TextUtils.isEmpty(body)) {
            return msgType;
        }

        //先根据关键字匹配消息类型
        final int tipsMsgType = parseBySpecialData(message, body, msgType);
        IMNLog.e("消息加载，根据关键字匹配消息类型：" + tipsMsgType + "_" + msgType);
        IMNLog.e("消息加载，根据关键字匹配消息类型：" + body);
        // When the keyword pass matched, it has already written local data, so the JSON lookup
        // below is skipped.
        if (tipsMsgType != msgType) {
            return tipsMsgType;
        }

        //根据action和businessID匹配消息类型
        IMNTipsBean tipsBean = null;
        // Non-JSON or malformed bodies make Gson throw; the exception is swallowed and the default
        // type is returned.
        try {
            tipsBean = new Gson().fromJson(body, IMNTipsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tipsBean == null) {
            return msgType;
        }

        final int action = tipsBean.getAction();
        final String businessID = tipsBean.getBusinessID();
        // Without a businessID and a non-zero action, no lookup key can be formed.
        if (TextUtils.isEmpty(businessID) || action == 0) {
            return msgType;
        }

        //优先匹配区分收发方的key，其次匹配不区分收发方的key
        String typeKey = businessID + "_" + action + "_" + message.isSelf();
        if (!msgTypeMap.containsKey(typeKey)) {
            typeKey = businessID + "_" + action;
            if (!msgTypeMap.containsKey(typeKey)) {
                return msgType;
            }
        }

        Integer value = msgTypeMap.get(typeKey);
        if (value == null) {
            return msgType;
        }
        msgType = value;

        String tipTxt = tipsBean.getTip();
        // The tip field is preferred and tips is the fallback; both may be empty, and the empty
        // text is then stored.
        if (TextUtils.isEmpty(tipTxt)) {
            tipTxt = tipsBean.getTips();
        }

        IMNLog.e("消息加载，加载提示消息内容:" + tipTxt);
        IMNLog.e("消息加载，加载提示消息内容:" + body);


        // Both brackets must be present, and every bracket is removed, not just the outer pair.
        // Example: shortTips "[Risk]" with tip "x" gives "Risk：x" with a full-width colon;
        // otherwise the tip text is left as is.
        if (typeKey.equals("chatShieldTip_31")) { //风险拦截消息，拼接去掉括号的简短提示
            String shortTips = tipsBean.getShortTips();
            if (!TextUtils.isEmpty(shortTips) && shortTips.contains("[") && shortTips.contains("]")) {
                final String logTxt = shortTips.replace("[", "").replace("]", "");
                tipTxt = logTxt + "：" + tipTxt;
            }
        }

        // The keyword pass stores the whole body as extra, whereas this path stores only the
        // extracted tip text.
        setLocalMsgType(message, msgType, tipTxt);
        return msgType;
    }


    private static int parseBySpecialData(V2TIMMessage message, String body, int msgType) {
        //内容包含关键字即按关键字对应的类型处理
        Set<String> keys = msgTypeMap.keySet();
        // HashMap iteration order is unspecified, so when a body contains several keys, which one
        // wins is not fixed. The first hit ends the scan.
        for (String key : keys) {
            if (!body.contains(key)) {
                continue;
            }

            Integer value = msgTypeMap.get(key);
            IMNLog.e("消息加载，通过关键字符解析消息类型：" + key);
            if (value == null) {
                continue;
            }

            msgType = value;
            IMNLog.e("消息加载，通过关键字符解析消息类型,msgType：" + msgType);
            setLocalMsgType(message, msgType, body);
            break;
        }

        return msgType;
    }

    private static void setLocalMsgType(V2TIMMessage message, int msgType, String content) {
        // Local data is written only when the message has no cloud custom data. Otherwise the type
        // is still returned but nothing is stored on the message.
        if (TextUtils.isEmpty(message.getCloudCustomData())) {
            IMNMsgLocalBean msgLocalBean = new IMNMsgLocalBean();
            msgLocalBean.setMsgType(msgType);
            msgLocalBean.setExtra(content);
            message.setLocalCustomData(new Gson().toJson(msgLocalBean));
        }
    }
}
