/*
 * Keeps the one conversation list the page shows, with a map from user id to its rows, and changes
 * both only inside tasks posted to a main-thread Handler, so SDK listener events and page requests
 * run one at a time in the order posted. SDK changes first pass through onChanged, which rings for
 * new messages and holds list updates back while a chat or call is open. Every task that reaches
 * the end of execute sorts the list and passes the same list object to the page callback. The
 * total unread count goes to the badge callback outside this queue. The listener is registered
 * once, on the first getInstance.
 */
package com.tencent.imsdk.conversation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.callenia.baselibrary.callback.CallbackLong;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.v2.FriendTask;
import com.tencent.imsdk.v2.IMFriendsInfoManager2;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zyxd.fish.live.callback.CallbackConversation;
import zyxd.fish.live.manager.RemindFriends;

/**
 * 功能描述: 会话列表任务队列。SDK 的会话变化和页面的请求都变成 ConversationTask，按顺序在主线程执行，
 * 执行后把同一个列表对象交给 CallbackConversation（适配器一直持有它），总未读数交给 CallbackLong
 */
public class NewConversationTask {
    private static final String TAG = "会话列表任务：";
    /**
     * 系统消息账号：不作为普通行，交给 SystemConversationManager 并显示为系统入口
     */
    public static final String SYSTEM_USER = "nights_service";
    /**
     * 亲密好友上线/来消息提醒账号：不作为普通行，交给 RemindFriends
     */
    public static final String NOTIFY_USER = "notify_tips";
    /**
     * Internal task type: the list is replaced by a freshly fetched first page.
     */
    static final int REPLACE = 0;

    private static NewConversationTask instance;
    /**
     * Static, so a callback set before getInstance still applies; one receiver of each kind is
     * kept, and a new one replaces the old.
     */
    private static CallbackConversation conversationBack;
    private static CallbackLong totalUnreadBack;

    /**
     * Every task runs through this handler on the main thread, the same thread the adapter reads
     * the list on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Passed out by reference to the page callback, so it is changed only inside tasks.
     */
    private final List<IMConversation> dataList = new ArrayList<>();
    /**
     * Keyed by C2C user id; it also holds wrappers for the system and notify accounts, which never
     * join dataList as normal rows.
     */
    private final Map<String, IMConversation> userMap = new HashMap<>();
    /**
     * The last message id rung for each user, so a last message reported in several change events
     * rings once.
     */
    private final Map<String, String> notifiedMsgIds = new HashMap<>();
    private long totalUnread;

    private final ConversationListener listener = new ConversationListener() {
        @Override
        public void onSyncServerFinish() {
            LogUtil.logLogic(TAG + "登录后同步完成，重新加载");
            // After the sync that follows login, the list is fetched again through an UPDATE task
            // with no list.
            addTask(null, ConversationTask.UPDATE, -1);
        }

        @Override
        public void onNewConversation(List<Conversation> conversationList) {
            onChanged(conversationList, ConversationTask.ADD);
        }

        @Override
        public void onConversationChanged(List<Conversation> conversationList) {
            // With a list, ADD and UPDATE both end in merge, so the task type shows only in the
            // log.
            onChanged(conversationList, ConversationTask.UPDATE);
        }

        @Override
        public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
            // Stored and forwarded at once, outside the task queue.
            totalUnread = totalUnreadCount;
            notifyTotalUnread();
        }
    };

    private NewConversationTask() {
        // Runs only inside getInstance's first call, so the listener is registered once.
        ConversationManager.getInstance().addConversationListener(listener);
    }

    /**
     * synchronized so two threads cannot each create an instance and register the listener twice.
     */
    public static synchronized NewConversationTask getInstance() {
        if (instance == null) {
            instance = new NewConversationTask();
        }
        return instance;
    }

    public static void setConversationBack(CallbackConversation callback) {
        conversationBack = callback;
    }

    /**
     * Registers the badge callback and asks the SDK for the current total right away.
     */
    public static void setTotalUnreadBack(CallbackLong callback) {
        // The callback is stored before the fetch, so the SDK's answer reaches it; a failed fetch
        // leaves the last known total in place.
        totalUnreadBack = callback;
        NewConversationTask task = getInstance();
        V2TIMValueCallback<Long> valueCallback = new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long total) {
                // A null total becomes 0.
                task.totalUnread = total == null ? 0 : total;
                task.notifyTotalUnread();
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.logLogic(TAG + "获取总未读数失败：" + code + " " + desc);
            }
        };
        ConversationManager.getInstance().getTotalUnreadMessageCount(new IMCallback<V2TIMValueCallback<Long>>(valueCallback) {});
    }

    public long getTotalUnread() {
        return totalUnread;
    }

    /**
     * @param list         SDK conversations for ADD/UPDATE/REMOVE; null with UPDATE reloads from the SDK
     * @param taskType     a ConversationTask type
     * @param customType   the CustomConversationTask type for ADD_CUSTOM, else -1
     */
    public void addTask(List<Conversation> list, int taskType, int customType) {
        ConversationTask task = new ConversationTask();
        task.setTaskType(taskType);
        // The passed list is copied into a new ArrayList now, so later changes to the caller's
        // list do not reach the task.
        task.setDataList(list == null ? null : new ArrayList<>(list));
        task.setConversationType(customType);
        // Posted even from the main thread, so a task never runs inside its caller and tasks keep
        // their order.
        handler.post(() -> execute(task));
    }

    private void onChanged(List<Conversation> list, int taskType) {
        // Ringing comes before the chat/call check, so notifications still go out while the list
        // is held back.
        ringForNewMessages(list);
        // While chatting or calling the list is left as it is; HomeActivity reloads it on resume.
        if (IMAgent.isChatIng || IMAgent.isCalling) {
            LogUtil.logLogic(TAG + "聊天或通话中，稍后刷新");
            // Only the flag is set and this event's list is dropped, so a later reload is needed
            // to show these changes.
            IMAgent.isUpdateConversation = true;
            return;
        }
        addTask(list, taskType, -1);
    }

    private void execute(ConversationTask task) {
        List<Conversation> list = task.getDataList();
        LogUtil.logLogic(TAG + "执行 type:" + task.getTaskType() + " size:" + (list == null ? "null" : list.size()));
        switch (task.getTaskType()) {
            case ConversationTask.ADD:
            case ConversationTask.UPDATE:
                // UPDATE with no list starts a fetch whose REPLACE task comes back later, so this
                // task returns without sorting or a callback; ADD with no list goes straight to
                // the sort and callback.
                if (list == null) {
                    if (task.getTaskType() == ConversationTask.UPDATE) {
                        NewConversationData.load();
                        return;
                    }
                    break;
                }
                merge(task);
                break;
            case REPLACE:
                replace(task);
                break;
            case ConversationTask.REMOVE:
                remove(list);
                break;
            case ConversationTask.ALL_READ:
                // ALL_READ also only re-fetches and returns; the page callback comes with the
                // REPLACE task the fetch queues.
                NewConversationData.load();
                return;
            case ConversationTask.ADD_CUSTOM:
                // The header type carried in the task's customType decides which entry
                // CustomConversationTask adds.
                CustomConversationTask.add(dataList, task.getConversationType());
                break;
            // UPDATE_TAG changes nothing but still sorts and calls back, so the page redraws with
            // the current list.
            case ConversationTask.UPDATE_TAG:
            default:
                break;
        }
        // Every path that reaches the callback sorts first, so the page always receives rows in
        // order.
        sort();
        if (conversationBack != null) {
            // The same dataList object is passed on every call.
            conversationBack.onCallback(dataList);
        }
    }

    private void merge(ConversationTask task) {
        List<FriendTask> friends = new ArrayList<>();
        // For each usable conversation: note its profile for the friend cache, reuse or create its
        // wrapper, then route it to the system entry, the friend reminder or the list.
        for (Conversation conversation : task.getDataList()) {
            // Entries without a user id are skipped, since userMap is keyed by it.
            if (conversation == null || TextUtils.isEmpty(conversation.getC2cUserID())) {
                continue;
            }
            String userId = conversation.getC2cUserID();
            // Profiles of the system and notify accounts are collected too, because this runs
            // before the account checks.
            friends.add(new FriendTask(userId, conversation.getC2cNickname(), conversation.getC2cFaceUrl()));
            IMConversation item = userMap.get(userId);
            if (item == null) {
                item = new IMConversation(conversation);
                userMap.put(userId, item);
            } else {
                // An existing wrapper takes the new snapshot in place, so the row object the
                // adapter holds stays the same.
                item.setConversation(conversation);
            }
            if (SYSTEM_USER.equals(userId)) {
                SystemConversationManager.parse(item);
                if (!dataList.contains(item)) {
                    CustomConversationTask.add(dataList, CustomConversationTask.SYSTEM);
                }
                continue;
            }
            if (NOTIFY_USER.equals(userId)) {
                // RemindFriends reads the first element as a custom (JSON) element.
                Message last = conversation.getLastMessage();
                if (last != null && !last.getMessageBaseElements().isEmpty()
                        && last.getMessageBaseElements().get(0) instanceof CustomElement) {
                    RemindFriends.getInstance().receive(item);
                }
                continue;
            }
            // Rows already shown were updated in place above and are not added again.
            if (!dataList.contains(item)) {
                dataList.add(item);
            }
        }
        // The collected profiles are stored on the task and passed to IMFriendsInfoManager2 in one
        // call, even when none were collected.
        task.setFriendTaskList(friends);
        IMFriendsInfoManager2.update(friends);
    }

    /**
     * Normal rows missing from the fetched page are dropped (deleted meanwhile, or another user
     * logged in); header rows stay.
     */
    private void replace(ConversationTask task) {
        Set<String> ids = new HashSet<>();
        for (Conversation conversation : task.getDataList()) {
            if (conversation != null) {
                ids.add(conversation.getC2cUserID());
            }
        }
        Iterator<IMConversation> it = dataList.iterator();
        while (it.hasNext()) {
            IMConversation item = it.next();
            // Only normal rows are checked; header rows (customType 0 or above) are kept although
            // they carry no user id.
            if (item.getCustomType() < 0 && !ids.contains(item.getC2cUserID())) {
                it.remove();
                // The map entry goes too, so merge below builds a fresh wrapper if that user shows
                // up again.
                userMap.remove(item.getC2cUserID());
            }
        }
        // Rows still present are then updated, and new ones added, by the normal merge.
        merge(task);
    }

    private void remove(List<Conversation> list) {
        if (list == null) {
            return;
        }
        for (Conversation conversation : list) {
            if (conversation == null) {
                continue;
            }
            // Removing from the map yields the wrapper to take out of the list; an id not in the
            // map is ignored.
            IMConversation item = userMap.remove(conversation.getC2cUserID());
            if (item != null) {
                dataList.remove(item);
            }
        }
    }

    /**
     * Header rows first (by type), then pinned rows, then the newest last message first.
     */
    private void sort() {
        // For two unpinned rows with last times 1700 and 1600 (seconds), 1700 sorts first; rows
        // with no message have time 0 and sink to the end of their group, and ties keep their
        // order because Collections.sort is stable.
        Collections.sort(dataList, (a, b) -> {
            boolean customA = a.getCustomType() >= 0;
            boolean customB = b.getCustomType() >= 0;
            if (customA || customB) {
                if (customA && customB) {
                    return Integer.compare(a.getCustomType(), b.getCustomType());
                }
                return customA ? -1 : 1;
            }
            if (a.isPinned() != b.isPinned()) {
                return a.isPinned() ? -1 : 1;
            }
            return Long.compare(b.getLastTime(), a.getLastTime());
        });
    }

    /**
     * A newly received last message goes to NotifyManager once (it rings or pushes by itself).
     */
    private void ringForNewMessages(List<Conversation> list) {
        if (list == null) {
            return;
        }
        for (Conversation conversation : list) {
            Message message = conversation == null ? null : conversation.getLastMessage();
            // Skipped: no last message, a message the current user sent, or a conversation with no
            // unread count.
            if (message == null || message.isMessageSender() || conversation.getUnreadMessageCount() <= 0) {
                continue;
            }
            String userId = conversation.getC2cUserID();
            // A conversation reported again with the same last message id is not rung a second
            // time.
            if (TextUtils.equals(notifiedMsgIds.get(userId), message.getMsgID())) {
                continue;
            }
            notifiedMsgIds.put(userId, message.getMsgID());
            NotifyManager.parser(message);
        }
    }

    private void notifyTotalUnread() {
        // Before setTotalUnreadBack registers a receiver nothing is sent, though the stored total
        // still updates.
        if (totalUnreadBack != null) {
            totalUnreadBack.onBack(totalUnread);
        }
    }
}
