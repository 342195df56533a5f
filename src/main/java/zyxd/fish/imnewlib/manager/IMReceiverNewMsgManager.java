package zyxd.fish.imnewlib.manager;

import com.callenia.baselibrary.callback.IMNReceiverMsgResultListener;
import com.tencent.imsdk.v2.V2TIMMessage;

import zyxd.fish.imnewlib.chatpage.IMNChatMsgDataSource;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * Takes the new messages the receive listener keeps (on the chat or call page, at most 30 s old)
 * and hands them on: to the open chat when they come from its partner, and to the listener set by
 * another page.
 */
public class IMReceiverNewMsgManager {
    private static IMReceiverNewMsgManager ourInstance;
    private IMNReceiverMsgResultListener updateChatListener;

    public static IMReceiverNewMsgManager getInstance() {
        if (ourInstance == null) {
            synchronized (IMReceiverNewMsgManager.class) {
                if (ourInstance == null) {
                    ourInstance = new IMReceiverNewMsgManager();
                }
            }
        }
        return ourInstance;
    }

    private IMReceiverNewMsgManager() {
    }

    public void setUpdateChatListener(IMNReceiverMsgResultListener listener) {
        this.updateChatListener = listener;
    }

    public void addTask(V2TIMMessage message) {
        if (message == null) {
            return;
        }
        if (IMNChatMsgDataSource.isChatWith(message.getUserID())) {
            IMNLog.e("新消息：加入聊天页面 " + message.getMsgID());
            IMNChatMsgDataSource.addReceiverMsg(message);
        }
        if (updateChatListener != null) {
            updateChatListener.onResult(message);
        }
    }
}
