/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * message manager: create, send, local insert, history, read state and receive listeners. */
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;

import java.util.List;

public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        IMStore.addMsgListener(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        IMStore.removeMsgListener(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return create(new TextElement(text));
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return create(new CustomElement(data));
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        CustomElement element = new CustomElement(data);
        element.setDescription(description);
        element.setExtension(extension);
        return create(element);
    }

    /** The message carries one image entry per size, all pointing at imagePath. */
    public V2TIMMessage createImageMessage(String imagePath) {
        return create(new ImageElement(imagePath));
    }

    /** A voice message of the recorded file at soundPath, duration in seconds. */
    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return create(new SoundElement(soundPath, duration));
    }

    private V2TIMMessage create(com.tencent.imsdk.message.MessageBaseElement element) {
        Message message = new Message();
        message.setMsgID(IMStore.newId("msg_"));
        message.setTimestamp(System.currentTimeMillis() / 1000);
        message.addElement(element);
        return new V2TIMMessage(message);
    }

    /**
     * C2C only (groupID is ignored). On success the same message object comes back with its
     * status SEND_SUCC and the send time in seconds; the receiver's mailbox gets a copy.
     * Error 6014 when no user is logged in.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        return IMStore.send(message, receiver, callback);
    }

    /** Stores a message in the conversation with userID without sending it. */
    public String insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender,
                                                 V2TIMValueCallback<V2TIMMessage> callback) {
        return IMStore.insertLocal(message, userID, sender, callback);
    }

    /** Messages with userID older than lastMsg (newest first); lastMsg null starts at the newest. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        IMStore.history(userID, count, lastMsg, callback);
    }

    public void sendMessageReadReceipts(List<V2TIMMessage> messageList, V2TIMCallback callback) {
        IMStore.markMessagesRead(messageList, callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        IMStore.markRead(userID, new com.tencent.imsdk.common.IMCallback<V2TIMCallback>(callback) {
        });
    }
}
