/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * C2C message. It wraps the SDK-internal Message that the store keeps, so a status, id or
 * timestamp set by sendMessage shows on this same instance. Two messages are equal when they
 * have the same non-empty id. */
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;

import java.util.List;

/**
 * Wraps a stored Message and reads its fields and its first element; getGroupID always gives null
 * in this stub, unlike the SDK, where a group message returns the ID of its group.
 */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;

    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_LOCAL_IMPORTED = 5;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_PRIORITY_HIGH = 1;
    public static final int V2TIM_PRIORITY_NORMAL = 2;
    public static final int V2TIM_PRIORITY_LOW = 3;

    private final Message message;

    /** An empty message (no element); the app uses it to carry only local custom data. */
    public V2TIMMessage() {
        this(new Message());
    }

    public V2TIMMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public String getMsgID() {
        return message.getMsgID();
    }

    /** Seconds. */
    public long getTimestamp() {
        return message.getTimestamp();
    }

    public String getSender() {
        return message.getSenderUserID();
    }

    public String getNickName() {
        return message.getNickName();
    }

    public String getFaceUrl() {
        return message.getFaceUrl();
    }

    /** The C2C peer: the receiver for a sent message, the sender for a received one. */
    public String getUserID() {
        return message.getUserID();
    }

    public String getGroupID() {
        return null;
    }

    public int getStatus() {
        return message.getStatus();
    }

    public boolean isSelf() {
        return message.isMessageSender();
    }

    public boolean isRead() {
        return message.isRead();
    }

    public boolean isPeerRead() {
        return message.isPeerRead();
    }

    public int getElemType() {
        MessageBaseElement element = firstElement();
        return element == null ? V2TIM_ELEM_TYPE_NONE : element.getElementType();
    }

    public V2TIMTextElem getTextElem() {
        MessageBaseElement element = firstElement();
        return element instanceof TextElement ? new V2TIMTextElem((TextElement) element) : null;
    }

    public V2TIMCustomElem getCustomElem() {
        MessageBaseElement element = firstElement();
        return element instanceof CustomElement ? new V2TIMCustomElem((CustomElement) element) : null;
    }

    public V2TIMImageElem getImageElem() {
        MessageBaseElement element = firstElement();
        return element instanceof ImageElement ? new V2TIMImageElem((ImageElement) element) : null;
    }

    public V2TIMSoundElem getSoundElem() {
        MessageBaseElement element = firstElement();
        return element instanceof SoundElement ? new V2TIMSoundElem((SoundElement) element) : null;
    }

    public String getLocalCustomData() {
        return message.getLocalCustomData();
    }

    public void setLocalCustomData(String localCustomData) {
        message.setLocalCustomData(localCustomData);
    }

    public String getCloudCustomData() {
        return message.getCloudCustomData();
    }

    public void setCloudCustomData(String cloudCustomData) {
        message.setCloudCustomData(cloudCustomData);
    }

    private MessageBaseElement firstElement() {
        List<MessageBaseElement> list = message.getMessageBaseElements();
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof V2TIMMessage)) return false;
        String id = getMsgID();
        return !TextUtils.isEmpty(id) && id.equals(((V2TIMMessage) o).getMsgID());
    }

    @Override
    public int hashCode() {
        String id = getMsgID();
        return TextUtils.isEmpty(id) ? System.identityHashCode(this) : id.hashCode();
    }

    @Override
    public String toString() {
        return "V2TIMMessage{id=" + getMsgID() + ", user=" + getUserID() + ", self=" + isSelf()
                + ", type=" + getElemType() + ", status=" + getStatus() + ", ts=" + getTimestamp() + "}";
    }
}
