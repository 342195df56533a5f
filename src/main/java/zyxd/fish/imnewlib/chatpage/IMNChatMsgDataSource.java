package zyxd.fish.imnewlib.chatpage;

import android.text.TextUtils;

import com.callenia.baselibrary.callback.CallbackInt;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zyxd.fish.imnewlib.chatpage.parser.IMNChatMsgType;
import zyxd.fish.imnewlib.chatpage.send.IMNChatTask;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgLocal;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * The message list of the open chat. History comes from the IM SDK in pages of 20, newest page
 * first; new, sent and local messages are appended. Every change goes through IMNChatTask, which
 * calls the page back with 0 (history loaded), 1 (new message at the bottom) or 2 (redraw in place).
 */
public class IMNChatMsgDataSource {
    private static final String TAG = "聊天消息数据_";
    private static final int PAGE_SIZE = 20;

    private static String chatUserId;
    private static boolean hasInit;
    /**
     * The oldest history message handed to the list so far; the next page ends just before it.
     */
    private static V2TIMMessage oldestLoaded;
    private static boolean noMoreHistory;
    private static boolean isLoading;

    public static void init(String userId, CallbackInt callback) {
        recycle();
        chatUserId = userId;
        hasInit = true;
        IMNChatTask.getInstance().setUpdateListener(callback);
        loadHistory(null);
    }

    /**
     * Loads the next older page; when there is none the page is only redrawn (2).
     */
    public static void load(CallbackInt callback) {
        if (!hasInit) {
            return;
        }
        IMNChatTask.getInstance().setUpdateListener(callback);
        if (noMoreHistory || isLoading) {
            IMNLog.e(TAG + "没有更多历史消息");
            if (callback != null) {
                callback.onBack(2);
            }
            return;
        }
        loadHistory(callback);
    }

    private static void loadHistory(CallbackInt callback) {
        final String userId = chatUserId;
        isLoading = true;
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, PAGE_SIZE, oldestLoaded, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                // A page for a chat that has been closed or replaced meanwhile is dropped.
                if (!isChatWith(userId)) {
                    return;
                }
                isLoading = false;
                List<V2TIMMessage> page = messages == null ? new ArrayList<>() : new ArrayList<>(messages);
                IMNLog.e(TAG + "历史消息：" + page.size());
                noMoreHistory = page.size() < PAGE_SIZE;
                if (page.isEmpty() && oldestLoaded != null) {
                    if (callback != null) {
                        callback.onBack(2);
                    }
                    return;
                }
                // The SDK gives newest first; the list runs oldest first.
                Collections.reverse(page);
                if (!page.isEmpty()) {
                    oldestLoaded = page.get(0);
                }
                // Even an empty first page is handed over, so the list gets its adapter and, once
                // the page info is there, the profile card.
                IMNChatTask.getInstance().addTask(page, 1, 0, 0, true);
            }

            @Override
            public void onError(int code, String desc) {
                IMNLog.e(TAG + "历史消息失败：" + code + "_" + desc);
                if (!isChatWith(userId)) {
                    return;
                }
                isLoading = false;
                if (oldestLoaded == null) {
                    IMNChatTask.getInstance().addTask(new ArrayList<>(), 1, 0, 0, true);
                } else if (callback != null) {
                    callback.onBack(2);
                }
            }
        });
    }

    public static List<V2TIMMessage> getDataList() {
        return IMNChatTask.getInstance().getDataList();
    }

    public static boolean isHasInit() {
        return hasInit;
    }

    /**
     * True while the chat with this user is open.
     */
    public static boolean isChatWith(String userId) {
        return hasInit && !TextUtils.isEmpty(userId) && TextUtils.equals(userId, chatUserId);
    }

    /**
     * A message sent from the chat page, reported when the send starts and again when it ends. The
     * first report adds it at the bottom, later ones redraw its row.
     */
    public static void updateSendNewMsg(V2TIMMessage message) {
        if (message == null || !hasInit) {
            return;
        }
        if (!TextUtils.isEmpty(message.getUserID()) && !TextUtils.equals(message.getUserID(), chatUserId)) {
            return;
        }
        int index = indexOf(getDataList(), message);
        if (index >= 0) {
            IMNChatTask.getInstance().addTask(Collections.singletonList(message), 3, index, 2, false);
        } else {
            IMNChatTask.getInstance().addTask(Collections.singletonList(message), 1, -1, 1, false);
        }
    }

    /**
     * A message received from the open chat's partner: added at the bottom unless already shown.
     */
    public static void addReceiverMsg(V2TIMMessage message) {
        if (message == null || !isChatWith(message.getUserID())) {
            return;
        }
        if (indexOf(getDataList(), message) >= 0) {
            return;
        }
        IMNChatEventAgent.checkAnimationGift(message);
        IMNChatTask.getInstance().addTask(Collections.singletonList(message), 1, -1, 1, false);
    }

    /**
     * A local message (tip) for the open chat, added at the bottom.
     */
    public static void addLocalMsg(V2TIMMessage message) {
        if (!hasInit || message == null) {
            return;
        }
        IMNChatTask.getInstance().addTask(Collections.singletonList(message), 1, -1, 1, false);
    }

    /**
     * A revoked message of the open chat is replaced by a tip in its place.
     */
    public static void onReceiverMessageRevoked(String msgId) {
        if (!hasInit || TextUtils.isEmpty(msgId)) {
            return;
        }
        List<V2TIMMessage> list = getDataList();
        for (int i = 0; i < list.size(); i++) {
            V2TIMMessage revoked = list.get(i);
            if (TextUtils.equals(revoked.getMsgID(), msgId)) {
                IMNLog.e(TAG + "消息撤回：" + msgId);
                String text = revoked.isSelf() ? "你撤回了一条消息" : "对方撤回了一条消息";
                long time = revoked.getTimestamp();
                time = time <= 0 ? System.currentTimeMillis() : time * 1000;
                V2TIMMessage tip = IMNSendMsgLocal.createLocalMsg(text, IMNChatMsgType.REVOKE_MSG, time);
                IMNChatTask.getInstance().addTask(Collections.singletonList(tip), 3, i, 2, false);
                return;
            }
        }
    }

    private static int indexOf(List<V2TIMMessage> list, V2TIMMessage message) {
        for (int i = 0; i < list.size(); i++) {
            V2TIMMessage m = list.get(i);
            if (m == message || (!TextUtils.isEmpty(m.getMsgID()) && TextUtils.equals(m.getMsgID(), message.getMsgID()))) {
                return i;
            }
        }
        return -1;
    }

    public static void recycle() {
        hasInit = false;
        chatUserId = null;
        oldestLoaded = null;
        noMoreHistory = false;
        isLoading = false;
        IMNChatTask.getInstance().recycle();
    }
}
