/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * message service. One store per process: for every user a mailbox per C2C peer holding the
 * messages (the sender keeps the object it sent, the receiver gets a copy), the pinned flag and,
 * derived from the messages, the unread count and last message. Listeners of the logged-in user
 * are called on the main looper. Used by the V2TIM* managers, the SDK-internal managers and
 * V2TIMStandIn. */
package com.tencent.imsdk.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationKey;
import com.tencent.imsdk.conversation.ConversationListener;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class IMStore {
    public static final int ERR_SDK_NOT_INITIALIZED = 6013;
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;

    private static final class Box {
        final List<V2TIMMessage> messages = new ArrayList<>();
        boolean pinned;
    }

    /**
     * All conversation state sits in these static fields and ends with the process; the IM SDK
     * keeps history in a local database and syncs it from its server.
     */
    private static boolean initialized;
    private static String loginUser;
    /** owner user id -> peer user id -> mailbox */
    private static final Map<String, Map<String, Box>> mailboxes = new HashMap<>();
    /** user id -> {nickname, face url} */
    private static final Map<String, String[]> profiles = new HashMap<>();
    private static final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    private static final List<ConversationListener> convListeners = new CopyOnWriteArrayList<>();
    private static final AtomicLong seq = new AtomicLong();

    private IMStore() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    public static String newId(String prefix) {
        return prefix + System.currentTimeMillis() + "_" + seq.incrementAndGet();
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- account ----

    public static synchronized boolean init() {
        initialized = true;
        return true;
    }

    public static synchronized void unInit() {
        initialized = false;
        loginUser = null;
    }

    public static synchronized String getLoginUser() {
        return loginUser;
    }

    /**
     * Once the store is initialised, any non-empty ID logs in at once; unlike the IM SDK's login,
     * no user signature is checked and no server is contacted.
     */
    public static void login(String userID, V2TIMCallback callback) {
        int code = 0;
        synchronized (IMStore.class) {
            if (!initialized) code = ERR_SDK_NOT_INITIALIZED;
            else if (TextUtils.isEmpty(userID)) code = ERR_INVALID_PARAMETERS;
            else loginUser = userID;
        }
        if (code != 0) {
            postError(callback, code, code == ERR_SDK_NOT_INITIALIZED ? "sdk not initialized" : "empty userID");
            return;
        }
        postSuccess(callback);
        final long total = totalUnread();
        post(() -> {
            for (ConversationListener l : convListeners) {
                l.onSyncServerFinish();
                l.onTotalUnreadMessageCountChanged(total);
            }
        });
    }

    public static void logout(V2TIMCallback callback) {
        synchronized (IMStore.class) {
            loginUser = null;
        }
        postSuccess(callback);
    }

    public static synchronized void setProfile(String userID, String nickName, String faceUrl) {
        profiles.put(userID, new String[]{nickName, faceUrl});
    }

    private static String nick(String userID) {
        String[] p = profiles.get(userID);
        return p == null ? null : p[0];
    }

    private static String face(String userID) {
        String[] p = profiles.get(userID);
        return p == null ? null : p[1];
    }

    /** Forgets all mailboxes and profiles (for tests); login state and listeners stay. */
    public static synchronized void clearData() {
        mailboxes.clear();
        profiles.clear();
    }

    // ---- listeners ----

    public static void addMsgListener(V2TIMAdvancedMsgListener l) {
        if (l != null && !msgListeners.contains(l)) msgListeners.add(l);
    }

    public static void removeMsgListener(V2TIMAdvancedMsgListener l) {
        if (l != null) msgListeners.remove(l);
    }

    public static void addConversationListener(ConversationListener l) {
        if (l != null && !convListeners.contains(l)) convListeners.add(l);
    }

    public static void removeConversationListener(ConversationListener l) {
        if (l != null) convListeners.remove(l);
    }

    // ---- messages ----

    /** Sends msg from the logged-in user to receiver; sets id, time and status on msg itself. */
    public static String send(V2TIMMessage msg, String receiver, V2TIMSendCallback<V2TIMMessage> callback) {
        Message m = msg.getMessage();
        String from = getLoginUser();
        if (from == null || TextUtils.isEmpty(receiver) || m.getMessageBaseElements().isEmpty()) {
            m.setStatus(Message.STATUS_SEND_FAIL);
            if (from == null) postError(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            else postError(callback, ERR_INVALID_PARAMETERS, "no receiver or empty message");
            return m.getMsgID();
        }
        Runnable notify = deliver(from, receiver, msg);
        if (callback != null) post(() -> callback.onSuccess(msg));
        post(notify);
        return m.getMsgID();
    }

    /** Delivers msg from one user to another (the stand-in hook uses it for other users). */
    public static Runnable deliver(String from, String to, V2TIMMessage msg) {
        final List<Runnable> jobs = new ArrayList<>();
        synchronized (IMStore.class) {
            Message m = msg.getMessage();
            if (TextUtils.isEmpty(m.getMsgID())) m.setMsgID(newId("msg_"));
            m.setTimestamp(nowSeconds());
            // The message is marked sent straight away, with no sending state in between; the IM
            // SDK reports a message as sending until its server acknowledges it.
            m.setStatus(Message.STATUS_SEND_SUCC);
            m.setMessageSender(true);
            m.setRead(true);
            m.setUserID(to);
            m.setSenderUserID(from);
            m.setNickName(nick(from));
            m.setFaceUrl(face(from));
            boolean newForSender = !hasBox(from, to);
            box(from, to).messages.add(msg);
            if (from.equals(loginUser)) jobs.add(changeJob(to, newForSender));
            if (!from.equals(to)) {
                V2TIMMessage received = new V2TIMMessage(m.copyForReceiver(nick(from), face(from)));
                boolean newForReceiver = !hasBox(to, from);
                box(to, from).messages.add(received);
                if (to.equals(loginUser)) {
                    jobs.add(() -> {
                        for (V2TIMAdvancedMsgListener l : msgListeners) l.onRecvNewMessage(received);
                    });
                    jobs.add(changeJob(from, newForReceiver));
                }
            }
        }
        return () -> {
            for (Runnable job : jobs) job.run();
        };
    }

    /** Stores msg in the logged-in user's mailbox with peer only (nothing is sent). */
    public static String insertLocal(V2TIMMessage msg, String peer, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        Runnable notify;
        synchronized (IMStore.class) {
            if (loginUser == null || TextUtils.isEmpty(peer)) {
                postError(callback, loginUser == null ? ERR_SDK_NOT_LOGGED_IN : ERR_INVALID_PARAMETERS, "cannot insert");
                return null;
            }
            Message m = msg.getMessage();
            if (TextUtils.isEmpty(m.getMsgID())) m.setMsgID(newId("local_"));
            m.setTimestamp(nowSeconds());
            m.setStatus(Message.STATUS_LOCAL_IMPORTED);
            String from = TextUtils.isEmpty(sender) ? loginUser : sender;
            m.setSenderUserID(from);
            m.setMessageSender(from.equals(loginUser));
            m.setUserID(peer);
            m.setRead(true);
            if (!from.equals(loginUser)) {
                m.setNickName(nick(from));
                m.setFaceUrl(face(from));
            }
            boolean isNew = !hasBox(loginUser, peer);
            box(loginUser, peer).messages.add(msg);
            notify = changeJob(peer, isNew);
        }
        if (callback != null) post(() -> callback.onSuccess(msg));
        post(notify);
        return msg.getMsgID();
    }

    /** Messages with peer older than lastMsg (all when null), newest first, at most count. */
    public static void history(String peer, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> result = new ArrayList<>();
        synchronized (IMStore.class) {
            if (loginUser == null) {
                postError(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            Box b = hasBox(loginUser, peer) ? box(loginUser, peer) : null;
            if (b != null) {
                int end = b.messages.size();
                if (lastMsg != null) {
                    int idx = b.messages.indexOf(lastMsg);
                    if (idx >= 0) end = idx;
                }
                for (int i = end - 1; i >= 0 && result.size() < count; i--) result.add(b.messages.get(i));
            }
        }
        if (callback != null) post(() -> callback.onSuccess(result));
    }

    /** A copy of the messages owner holds with peer, oldest first. */
    public static synchronized List<V2TIMMessage> messages(String owner, String peer) {
        return hasBox(owner, peer) ? new ArrayList<>(box(owner, peer).messages) : new ArrayList<>();
    }

    /** Marks the given received messages read (read receipts). */
    public static void markMessagesRead(List<V2TIMMessage> list, V2TIMCallback callback) {
        List<Runnable> jobs = new ArrayList<>();
        synchronized (IMStore.class) {
            if (loginUser == null) {
                postError(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            List<String> peers = new ArrayList<>();
            if (list != null) {
                for (V2TIMMessage msg : list) {
                    if (msg == null || msg.isSelf()) continue;
                    setRead(msg);
                    if (!peers.contains(msg.getUserID())) peers.add(msg.getUserID());
                }
            }
            for (String peer : peers) {
                if (hasBox(loginUser, peer)) jobs.add(changeJob(peer, false));
            }
        }
        postSuccess(callback);
        post(() -> {
            for (Runnable job : jobs) job.run();
        });
    }

    /** Marks every received message from peer read. */
    public static void markRead(String peer, IMCallback callback) {
        Runnable job = null;
        synchronized (IMStore.class) {
            if (loginUser == null) {
                if (callback != null) callback.fail(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (hasBox(loginUser, peer)) {
                for (V2TIMMessage msg : box(loginUser, peer).messages) {
                    if (!msg.isSelf()) setRead(msg);
                }
                job = changeJob(peer, false);
            }
        }
        if (callback != null) callback.success(null);
        if (job != null) post(job);
    }

    public static void clearAllUnread(boolean c2c, IMCallback callback) {
        List<Conversation> changed = new ArrayList<>();
        long total;
        synchronized (IMStore.class) {
            if (loginUser == null) {
                if (callback != null) callback.fail(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (c2c) {
                for (Map.Entry<String, Box> e : boxesOf(loginUser).entrySet()) {
                    boolean any = false;
                    for (V2TIMMessage msg : e.getValue().messages) {
                        if (!msg.isSelf() && !msg.isRead()) {
                            setRead(msg);
                            any = true;
                        }
                    }
                    if (any) changed.add(snapshot(e.getKey()));
                }
            }
            total = totalUnread();
        }
        if (callback != null) callback.success(null);
        post(() -> {
            for (ConversationListener l : convListeners) {
                if (!changed.isEmpty()) l.onConversationChanged(new ArrayList<>(changed));
                l.onTotalUnreadMessageCountChanged(total);
            }
        });
    }

    public static void pin(String peer, boolean pinned, IMCallback callback) {
        Runnable job;
        synchronized (IMStore.class) {
            if (loginUser == null || !hasBox(loginUser, peer)) {
                if (callback != null) {
                    if (loginUser == null) callback.fail(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                    else callback.fail(ERR_INVALID_PARAMETERS, "no such conversation");
                }
                return;
            }
            box(loginUser, peer).pinned = pinned;
            job = changeJob(peer, false);
        }
        if (callback != null) callback.success(null);
        post(job);
    }

    /** Removes the conversation and its messages from the logged-in user's mailbox. */
    public static void deleteConversation(String peer, boolean clearMessages, IMCallback callback) {
        long total;
        synchronized (IMStore.class) {
            if (loginUser == null || !hasBox(loginUser, peer)) {
                if (callback != null) {
                    if (loginUser == null) callback.fail(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                    else callback.fail(ERR_INVALID_PARAMETERS, "no such conversation");
                }
                return;
            }
            boxesOf(loginUser).remove(peer);
            total = totalUnread();
        }
        if (callback != null) callback.success(null);
        post(() -> {
            for (ConversationListener l : convListeners) l.onTotalUnreadMessageCountChanged(total);
        });
    }

    // ---- conversations ----

    public static void getConversationList(long nextSeq, int count, IMCallback callback) {
        List<Conversation> page = new ArrayList<>();
        synchronized (IMStore.class) {
            if (loginUser == null) {
                if (callback != null) callback.fail(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            List<Conversation> all = new ArrayList<>();
            for (String peer : boxesOf(loginUser).keySet()) all.add(snapshot(peer));
            Collections.sort(all, (a, b) -> {
                if (a.isPinned() != b.isPinned()) return a.isPinned() ? -1 : 1;
                int c = Long.compare(b.getOrderKey(), a.getOrderKey());
                return c != 0 ? c : a.getC2cUserID().compareTo(b.getC2cUserID());
            });
            // nextSeq is used as a plain index into the sorted list, whereas the IM SDK treats it
            // as a cursor returned with the previous page.
            for (int i = (int) Math.max(nextSeq, 0); i < all.size() && page.size() < count; i++) page.add(all.get(i));
        }
        if (callback != null) callback.success(page);
    }

    public static void getTotalUnread(IMCallback callback) {
        synchronized (IMStore.class) {
            if (loginUser == null) {
                if (callback != null) callback.fail(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
        }
        if (callback != null) callback.success(totalUnread());
    }

    // ---- helpers (call with the lock held) ----

    private static void setRead(V2TIMMessage msg) {
        msg.getMessage().setRead(true);
        // the sender's own copy learns that the peer has read it
        String sender = msg.getSender();
        String owner = loginUser;
        if (sender != null && owner != null && hasBox(sender, owner)) {
            for (V2TIMMessage sent : box(sender, owner).messages) {
                if (TextUtils.equals(sent.getMsgID(), msg.getMsgID())) sent.getMessage().setPeerRead(true);
            }
        }
    }

    private static Map<String, Box> boxesOf(String owner) {
        Map<String, Box> map = mailboxes.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            mailboxes.put(owner, map);
        }
        return map;
    }

    private static boolean hasBox(String owner, String peer) {
        Map<String, Box> map = mailboxes.get(owner);
        return map != null && map.containsKey(peer);
    }

    private static Box box(String owner, String peer) {
        Map<String, Box> map = boxesOf(owner);
        Box b = map.get(peer);
        if (b == null) {
            b = new Box();
            map.put(peer, b);
        }
        return b;
    }

    private static synchronized long totalUnread() {
        long total = 0;
        if (loginUser == null) return 0;
        for (Box b : boxesOf(loginUser).values()) total += unread(b);
        return total;
    }

    private static long unread(Box b) {
        long n = 0;
        for (V2TIMMessage msg : b.messages) {
            if (!msg.isSelf() && !msg.isRead()) n++;
        }
        return n;
    }

    /** Snapshot of the logged-in user's conversation with peer. */
    private static Conversation snapshot(String peer) {
        Box b = box(loginUser, peer);
        Message last = b.messages.isEmpty() ? null : b.messages.get(b.messages.size() - 1).getMessage();
        String nickName = nick(peer);
        String faceUrl = face(peer);
        for (int i = b.messages.size() - 1; i >= 0 && (nickName == null || faceUrl == null); i--) {
            Message m = b.messages.get(i).getMessage();
            if (m.isMessageSender()) continue;
            if (nickName == null) nickName = m.getNickName();
            if (faceUrl == null) faceUrl = m.getFaceUrl();
        }
        // Only one-to-one conversations exist in this store; group conversations, which the IM SDK
        // also has, are never listed or counted.
        return new Conversation(new ConversationKey(ConversationKey.TYPE_C2C, peer), nickName, faceUrl,
                unread(b), b.pinned, last);
    }

    /** Job telling the conversation listeners that the conversation with peer changed. */
    private static Runnable changeJob(String peer, boolean isNew) {
        final List<Conversation> list = Collections.singletonList(snapshot(peer));
        final long total = totalUnread();
        return () -> {
            for (ConversationListener l : convListeners) {
                if (isNew) l.onNewConversation(new ArrayList<>(list));
                else l.onConversationChanged(new ArrayList<>(list));
                l.onTotalUnreadMessageCountChanged(total);
            }
        };
    }

    public static void postSuccess(V2TIMCallback callback) {
        if (callback != null) post(callback::onSuccess);
    }

    public static void postError(Object callback, int code, String desc) {
        if (callback instanceof V2TIMCallback) post(() -> ((V2TIMCallback) callback).onError(code, desc));
        else if (callback instanceof V2TIMValueCallback) post(() -> ((V2TIMValueCallback<?>) callback).onError(code, desc));
    }
}
