/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * signaling (call invitations). Each invitation gets a unique id; its end (accept, reject,
 * cancel, timeout) goes to the listeners of the logged-in user when that user is the other side.
 * The remote side is played by V2TIMStandIn. Listeners are called on the main looper. */
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import com.tencent.imsdk.common.IMStore;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMSignalingManager {
    static final V2TIMSignalingManager INSTANCE = new V2TIMSignalingManager();

    private final List<V2TIMSignalingListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, V2TIMSignalingInfo> invitations = new LinkedHashMap<>();
    private V2TIMSignalingInfo last;

    /** A null listener is ignored. */
    public void addSignalingListener(V2TIMSignalingListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** A null listener is ignored. */
    public void removeSignalingListener(V2TIMSignalingListener listener) {
        if (listener != null) listeners.remove(listener);
    }

    /** Invites invitee to a call; returns the invitation id (null when not logged in). */
    public String invite(String invitee, String data, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                         int timeout, V2TIMCallback callback) {
        String me = IMStore.getLoginUser();
        if (me == null || TextUtils.isEmpty(invitee)) {
            IMStore.postError(callback, me == null ? IMStore.ERR_SDK_NOT_LOGGED_IN : IMStore.ERR_INVALID_PARAMETERS,
                    "cannot invite");
            return null;
        }
        V2TIMSignalingInfo info = add(me, invitee, data, timeout);
        IMStore.postSuccess(callback);
        return info.getInviteID();
    }

    /** The inviter withdraws a waiting invitation. */
    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        finish(inviteID, true, V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_CANCEL_INVITE, callback);
    }

    /** The invitee accepts a waiting invitation. */
    public void accept(String inviteID, String data, V2TIMCallback callback) {
        finish(inviteID, false, V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_ACCEPT_INVITE, callback);
    }

    /** The invitee rejects a waiting invitation. */
    public void reject(String inviteID, String data, V2TIMCallback callback) {
        finish(inviteID, false, V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_REJECT_INVITE, callback);
    }

    private void finish(String inviteID, boolean byInviter, int action, V2TIMCallback callback) {
        String me = IMStore.getLoginUser();
        boolean ok;
        synchronized (this) {
            V2TIMSignalingInfo info = invitations.get(inviteID);
            ok = me != null && info != null && info.isWaiting()
                    && (byInviter ? me.equals(info.getInviter()) : info.getInviteeList().contains(me));
            if (ok) info.setActionType(action);
        }
        if (ok) IMStore.postSuccess(callback);
        else IMStore.postError(callback, me == null ? IMStore.ERR_SDK_NOT_LOGGED_IN : IMStore.ERR_INVALID_PARAMETERS,
                "no waiting invitation " + inviteID);
    }

    private synchronized V2TIMSignalingInfo add(String inviter, String invitee, String data, int timeout) {
        // no '_' in the id, as in the SDK's ids: the app passes "inviteId_callType" and splits it
        V2TIMSignalingInfo info = new V2TIMSignalingInfo(IMStore.newId("invite-").replace('_', '-'), inviter,
                Collections.singletonList(invitee), data, timeout);
        invitations.put(info.getInviteID(), info);
        last = info;
        if (timeout > 0) {
            IMStore.postDelayed(() -> timeout(info), timeout * 1000L);
        }
        return info;
    }

    private void timeout(V2TIMSignalingInfo info) {
        synchronized (this) {
            if (!info.isWaiting()) return;
            info.setActionType(V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_INVITE_TIMEOUT);
        }
        if (involvesLoginUser(info)) {
            for (V2TIMSignalingListener l : listeners) l.onInvitationTimeout(info.getInviteID(), info.getInviteeList());
        }
    }

    private boolean involvesLoginUser(V2TIMSignalingInfo info) {
        String me = IMStore.getLoginUser();
        return me != null && (me.equals(info.getInviter()) || info.getInviteeList().contains(me));
    }

    // ---- the remote side (used by V2TIMStandIn) ----

    /** fromUser invites the logged-in user. */
    String inviteFromRemote(String fromUser, String data, int timeout) {
        String me = IMStore.getLoginUser();
        if (me == null) throw new IllegalStateException("no IM user logged in");
        V2TIMSignalingInfo info = add(fromUser, me, data, timeout);
        IMStore.post(() -> {
            for (V2TIMSignalingListener l : listeners) {
                l.onReceiveNewInvitation(info.getInviteID(), fromUser, "", info.getInviteeList(), data);
            }
        });
        return info.getInviteID();
    }

    /** The remote side ends a waiting invitation: cancel (it invited) or accept/reject (it was invited). */
    boolean finishFromRemote(String inviteID, int action, String data) {
        String me = IMStore.getLoginUser();
        V2TIMSignalingInfo info;
        synchronized (this) {
            info = invitations.get(inviteID);
            if (me == null || info == null || !info.isWaiting()) return false;
            boolean remoteIsInviter = !me.equals(info.getInviter());
            if ((action == V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_CANCEL_INVITE) != remoteIsInviter) return false;
            info.setActionType(action);
        }
        final String invitee = info.getInviteeList().get(0);
        IMStore.post(() -> {
            for (V2TIMSignalingListener l : listeners) {
                if (action == V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_CANCEL_INVITE) {
                    l.onInvitationCancelled(inviteID, info.getInviter(), data);
                } else if (action == V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_ACCEPT_INVITE) {
                    l.onInviteeAccepted(inviteID, invitee, data);
                } else {
                    l.onInviteeRejected(inviteID, invitee, data);
                }
            }
        });
        return true;
    }

    synchronized V2TIMSignalingInfo get(String inviteID) {
        return invitations.get(inviteID);
    }

    synchronized V2TIMSignalingInfo last() {
        return last;
    }

    synchronized void clear() {
        invitations.clear();
        last = null;
    }
}
