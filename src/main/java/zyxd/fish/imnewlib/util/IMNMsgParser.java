/*
 * Extracts text from IM SDK messages and turns JSON payloads into the module's beans. Text
 * elements are read directly and custom elements are decoded from their byte data; any other
 * element type yields an empty string. The parse methods return null for empty or malformed JSON.
 * updateRead sends a read receipt for one incoming, unread, non-voice message and only logs the
 * outcome.
 */
package zyxd.fish.imnewlib.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.imnewlib.bean.IMNCallBean;
import zyxd.fish.imnewlib.bean.IMNMsgLocalBean;
import zyxd.fish.imnewlib.bean.IMNTipsBean;

/**
 * Describe:消息解析工具类
 */
public class IMNMsgParser {

    /**
     * 自定义消息中的内容
     *
     * @param message
     * @return
     */
    public static String customContent(V2TIMMessage message) {
        // Stays empty for a null message, a non-custom element, or missing or empty data.
        String content = "";
        if (message != null && message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = message.getCustomElem();
            if (customElem == null) {
                return "";
            }
            byte[] data = customElem.getData();
            if (data != null && data.length > 0) {
                // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
                content = new String(data);
                IMNLog.e("自定义消息内容：" + content);
            }
        }
        return content;
    }


    /**
     * 所有消息的内容
     *
     * @param message
     * @return
     */
    public static String getContent(V2TIMMessage message) {
        // Unlike customContent this dereferences message directly, so a null message is not
        // allowed here.
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            return message.getTextElem().getText();
        } else {
            return customContent(message);
        }
    }


    /**
     * 通话消息的解析
     *
     * @param content
     * @return
     */
    public static IMNCallBean callInfo(String content) {
        if (TextUtils.isEmpty(content)) return null;
        IMNLog.e("通话消息解析：" + content);
        try {
            // Malformed JSON throws and is caught below, giving null.
            IMNCallBean bean = new Gson().fromJson(content, IMNCallBean.class);
            if (bean != null) {
                // A non-empty call description is enough. Failing that, a calledTime other than -1
                // is required; a bean with neither falls through to null.
                if (!TextUtils.isEmpty(bean.getCallDesc())) {
                    IMNLog.e("通话消息解析成功1");
                    return bean;
                } else if (bean.getCalledTime() != -1) {
                    IMNLog.e("通话消息解析成功2");
                    return bean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            IMNLog.e("通话消息解析失败1");
        }
        // Reached both after a caught exception and when a parsed bean lacks both call fields.
        IMNLog.e("通话消息解析失败2");
        return null;
    }


    /**
     * 获取到本地自定义数据
     *
     * @param message
     * @return
     */
    public static IMNMsgLocalBean getMsgLocalBean(V2TIMMessage message) {
        // Reads the data stored locally on this message, not its sent content, so empty means
        // nothing has been attached locally.
        String localData = message.getLocalCustomData();
        if (TextUtils.isEmpty(localData)) {
            return null;
        }
        try {
            return new Gson().fromJson(localData, IMNMsgLocalBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the text or custom content of a message as tips JSON, returning null when the content
     * is empty or does not parse.
     */
    public static IMNTipsBean getIMNTipsBean(V2TIMMessage message) {
        String content = getContent(message);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new Gson().fromJson(content, IMNTipsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 更新已读状态
     *
     * @param message 需要更新到已读状态的本条消息
     */
    public static void updateRead(V2TIMMessage message) {
        // Only messages received from others, not yet read and not voice messages get a receipt;
        // the rest return silently.
        if (message.isSelf()) {
            return;
        }
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) return;
        if (message.isRead()) return;
        IMNLog.e("当前的消息状态,isRead:" + message.isRead() + "_isSelf:" + message.isSelf() + "_" + getContent(message));
        // The receipt API takes a list, so the single message is wrapped in one.
        List<V2TIMMessage> list = new ArrayList<>();
        list.add(message);
        // The receipt is sent asynchronously. Success or failure is only logged, and the caller is
        // neither told nor retried.
        V2TIMManager.getMessageManager().sendMessageReadReceipts(list, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                IMNLog.e("当前的消息状态 设置已读成功");
            }

            @Override
            public void onError(int code, String desc) {
                IMNLog.e("当前的消息状态 设置已读失败");
            }
        });
    }

}
