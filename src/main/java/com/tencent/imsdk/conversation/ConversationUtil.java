/*
 * Turns the last message of a conversation into the short preview text for the conversation list,
 * and tells whether that preview needs a special text colour. Both public methods walk from
 * conversation to last message to element list and look only at the final element. Each returns an
 * empty result as soon as any step is null or empty. Text elements are matched against fixed
 * keywords, and media elements get a fixed bracket label. Custom elements are decoded from their
 * byte payload and checked in a fixed order (call info, substring tests, Gson parsing), where the
 * first match wins.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;
import com.tencent.imsdk.message.VideoElement;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.imnewlib.bean.IMNCallBean;
import zyxd.fish.imnewlib.util.IMNMsgParser;
import zyxd.fish.live.imlib.base.CallModelTwo;

/**
 * 功能描述: 消息列表工具类
 */
public class ConversationUtil {
    /**
     * Keys have the form businessID + "_" + action, as built in specialTextColor; a payload with
     * businessID "chatConfession" and action 12 gives "chatConfession_12", which matches.
     */
    private static final List<String> specialTextColorList = Arrays.asList("chatConfession_12");

    /**
     * 根据会话最后一条消息的最后一个元素生成缩略文字：
     * 文本、图片、语音、视频及各类自定义消息
     *
     * @param conversation 当前会话
     * @return 缩略文字
     */
    public static String getConversationLastContent(IMConversation conversation) {
        if (null == conversation) {
            return "";
        }
        Message message = conversation.getLastMessage();
        if (null == message) {
            return "";
        }
        List<MessageBaseElement> elementList = message.getMessageBaseElements();
        if (null == elementList) {
            return "";
        }
        // A non-null but empty element list also yields "", so the preview is blank.
        int size = elementList.size();
        if (size <= 0) {
            return "";
        }
        //取最后一个元素进行显示
        MessageBaseElement baseElement = elementList.get(size - 1);
        LogUtil.d("缩略列表--消息类型--baseElement= " + baseElement);
        if (null == baseElement) {
            return "";
        }
        if (baseElement instanceof TextElement) {
            return parseTextContent((TextElement) baseElement);
        }
        if (baseElement instanceof ImageElement) {
            return "[图片]";
        }
        if (baseElement instanceof SoundElement) {
            return "[语音]";
        }
        if (baseElement instanceof VideoElement) {
            return "[视频]";
        }
        if (baseElement instanceof CustomElement) {
            return parseCustomContent((CustomElement) baseElement);
        }
        // Element types not checked above get an empty preview.
        return "";
    }


    /**
     * Same null walk as getConversationLastContent, but returns true only when the final element
     * is a custom element whose JSON businessID and action form a key in specialTextColorList.
     */
    public static boolean specialTextColor(IMConversation conversation) {
        if (null == conversation) {
            return false;
        }
        Message message = conversation.getLastMessage();
        if (null == message) {
            return false;
        }
        List<MessageBaseElement> elementList = message.getMessageBaseElements();
        if (null == elementList) {
            return false;
        }
        int size = elementList.size();
        if (size <= 0) {
            return false;
        }
        //取最后一个元素进行判断
        MessageBaseElement baseElement = elementList.get(size - 1);
        LogUtil.d("缩略列表--消息类型--baseElement= " + baseElement);
        if (null == baseElement) {
            return false;
        }
        if (baseElement instanceof CustomElement) {
            CustomElement customElement = (CustomElement) baseElement;
            byte[] data = customElement.getData();
            if (null == data) {
                return false;
            }
            try {
                String content = new String(data);
                // This substring test runs before any parsing, so payloads lacking either field
                // name return false without building a JSONObject.
                if (!content.contains("businessID") || !content.contains("action")) {
                    return false;
                }
                JSONObject jsonObject = new JSONObject(content);
                // optInt and optString fall back to defaults instead of throwing, so a field of
                // the wrong type just builds a key that does not match.
                int action = jsonObject.optInt("action");
                String businessId = jsonObject.optString("businessID");
                String key = businessId + "_" + action;
                if (specialTextColorList.contains(key)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Keyword checks run in this order and the first hit wins; for example, text containing both
     * 系统风险提示#& and 剩余聊天次数 previews as [系统风险提示]. Text with none of them is returned as it is.
     */
    private static String parseTextContent(TextElement textElement) {
        if (null == textElement) {
            return "";
        }
        LogUtil.d("缩略列表--文字消息= " + textElement.getTextContent());
        String content = textElement.getTextContent();
        if (content == null) {
            return "";
        }
        //系统关键词提示
        if (content.contains("恭喜你们亲密度已达")) {
            return "[恭喜解锁]";
        }
        //系统关键词提示
        if (content.contains("系统风险提示#&")) {
            return "[系统风险提示]";
        }
        //处理未回复的联系方式请求
        if (content.contains("24小时未处理消息#&")) {
            return "[联系方式请求过期]";
        }
        //剩余聊天次数
        if (content.contains("剩余聊天次数")) {
            return "[提示消息]";
        }
        return content;
    }

    /**
     * The bytes are decoded with the platform default charset, and each recogniser below is tried
     * in turn; when none matches, the raw payload string itself becomes the preview.
     */
    private static String parseCustomContent(CustomElement customElement) {
        byte[] data = customElement.getData();
        if (data == null) {
            return "";
        }
        String content = new String(data);
        LogUtil.logLogic("缩略列表--当前的自定义消息的内容：" + content);

        //通话消息
        IMNCallBean baseBean = IMNMsgParser.callInfo(content);
        if (baseBean != null) {
            int subType = baseBean.getCalledType();
            //1、3为语音通话，其余为视频通话
            if (subType == 1 || subType == 3) {
                return "[语音通话]";
            } else {
                return "[视频通话]";
            }
        }

        if (content.contains("chatGift")) {
            return "[礼物消息]";
        }
        //系统关键词提示
        if (content.contains("系统风险提示#&")) {
            return "[系统风险提示]";
        }
        //剩余聊天次数
        if (content.contains("剩余聊天次数") || content.contains("chatSendPhone")) {
            return "[提示消息]";
        }
        //联系方式
        String tempContent = parseContact(content);
        if (!TextUtils.isEmpty(tempContent)) {
            return tempContent;
        }
        //守护
        if (content.contains("chatguard")) {
            return parseGuard(content);
        }
        //节日
        if (content.contains("\"action\":12")) {
            // A null or blank subtitle falls through to the later checks instead of showing an
            // empty preview.
            String text = parseFestival(content);
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }

        // Actions 26, 27 and 31 and chatFirstPay payloads use the short tips; a null or blank
        // result falls through to returning the raw content.
        if (content.contains("\"action\":26") || content.contains("\"action\":27") || content.contains("\"action\":31") || content.contains("chatFirstPay")) {
            LogUtil.d("当前的自定义消息的内容--拍一拍--" + content);
            String text = parsePaiPai(content);
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return content;
    }

    /**
     * 解析节日
     *
     * @param content
     * @return
     */
    private static String parseFestival(String content) {
        // Returns null, not "", when the field names are absent or Gson throws; the caller treats
        // null and "" alike through TextUtils.isEmpty.
        try {
            if (content.contains("action") && content.contains("businessID")) {
                CallModelTwo callModel = new Gson().fromJson(content, CallModelTwo.class);
                //设置副标题为缩略图文字
                return callModel.getSubTitle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析拍一拍
     *
     * @param content
     * @return
     */
    private static String parsePaiPai(String content) {
        // Same shape as parseFestival but reads the short tips instead of the subtitle.
        try {
            if (content.contains("action") && content.contains("businessID")) {
                CallModelTwo callModel = new Gson().fromJson(content, CallModelTwo.class);
                //设置简短提示为缩略图文字
                return callModel.getShortTips();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Contact payloads are told apart by their action substring; a chatcontact payload with any
     * other action falls through to the expiry check and then returns "".
     */
    private static String parseContact(String content) {
        //联系方式  9、10、11
        if (content.contains("chatcontact")) {
            if (content.contains("\"action\":9")) {
                return "[邀请填写联系方式]";
            } else if (content.contains("\"action\":10")) {
                return "[交换联系方式]";
            } else if (content.contains("\"action\":11")) {
                return "[查看联系方式]";
            }
        }
        //处理未回复的联系方式请求
        if (content.contains("24小时未处理消息#&")) {
            return "[联系方式请求过期]";
        }
        return "";
    }


    /**
     * Checks actions 20 to 24 in order; any other chatguard payload is returned unchanged as its
     * own preview.
     */
    private static String parseGuard(String content) {
        if (content.contains("\"action\":20")) {
            return "[收到邀请守护]";
        } else if (content.contains("\"action\":21")) {
            return "[收到邀请延长守护]";
        } else if (content.contains("\"action\":22")) {
            return "[守护成功]";
        } else if (content.contains("\"action\":23")) {
            return "[延长守护成功]";
        } else if (content.contains("\"action\":24")) {
            return "[拒绝守护邀请]";
        }
        return content;
    }

}
