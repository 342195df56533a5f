/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * hook for the start command and tests (not part of the real SDK). It plays OTHER users towards
 * the logged-in user: send a text or custom message, send a call invitation, and cancel, accept
 * or reject one. Listener calls are posted to the main looper (run them with ShadowLooper.idle()). */
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.TextElement;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class V2TIMStandIn {
    private V2TIMStandIn() {
    }

    /** Nickname and avatar shown for userID on messages and conversations. */
    public static void setUserProfile(String userID, String nickName, String faceUrl) {
        IMStore.setProfile(userID, nickName, faceUrl);
    }

    /** fromUserID sends a text message to the logged-in user; returns the receiver's copy. */
    public static V2TIMMessage deliverText(String fromUserID, String text) {
        return deliver(fromUserID, new TextElement(text));
    }

    /** fromUserID sends a custom message (data as UTF-8 bytes) to the logged-in user. */
    public static V2TIMMessage deliverCustom(String fromUserID, String data) {
        return deliver(fromUserID, new CustomElement(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static V2TIMMessage deliver(String fromUserID, MessageBaseElement element) {
        String me = IMStore.getLoginUser();
        if (me == null) throw new IllegalStateException("no IM user logged in");
        Message message = new Message();
        message.addElement(element);
        V2TIMMessage sent = new V2TIMMessage(message);
        IMStore.post(IMStore.deliver(fromUserID, me, sent));
        List<V2TIMMessage> inbox = IMStore.messages(me, fromUserID);
        return inbox.get(inbox.size() - 1);
    }

    /** Messages ownerUserID holds with peerUserID, oldest first (e.g. what the app sent to a user). */
    public static List<V2TIMMessage> getMessages(String ownerUserID, String peerUserID) {
        return IMStore.messages(ownerUserID, peerUserID);
    }

    /** fromUserID invites the logged-in user to a call; returns the invitation id. */
    public static String invite(String fromUserID, String data, int timeoutSeconds) {
        return V2TIMSignalingManager.INSTANCE.inviteFromRemote(fromUserID, data, timeoutSeconds);
    }

    /** The remote inviter cancels its waiting invitation; false if none is waiting. */
    public static boolean cancelInvitation(String inviteID, String data) {
        return V2TIMSignalingManager.INSTANCE.finishFromRemote(inviteID,
                V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_CANCEL_INVITE, data);
    }

    /** The remote invitee accepts the logged-in user's waiting invitation. */
    public static boolean acceptInvitation(String inviteID, String data) {
        return V2TIMSignalingManager.INSTANCE.finishFromRemote(inviteID,
                V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_ACCEPT_INVITE, data);
    }

    /** The remote invitee rejects the logged-in user's waiting invitation. */
    public static boolean rejectInvitation(String inviteID, String data) {
        return V2TIMSignalingManager.INSTANCE.finishFromRemote(inviteID,
                V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_REJECT_INVITE, data);
    }

    /** The most recent invitation in either direction, or null. */
    public static V2TIMSignalingInfo lastInvitation() {
        return V2TIMSignalingManager.INSTANCE.last();
    }

    public static V2TIMSignalingInfo getInvitation(String inviteID) {
        return V2TIMSignalingManager.INSTANCE.get(inviteID);
    }

    /** Forgets all messages, conversations, profiles and invitations (login and listeners stay). */
    public static void clearData() {
        IMStore.clearData();
        V2TIMSignalingManager.INSTANCE.clear();
    }
}
