package zyxd.fish.live.ui.video;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.callenia.baselibrary.manager.CallbackMsgManager;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.imlib.call.CallAgent;

/**
 * The app's one-to-one call engine (one call at a time). Signalling goes over the IM signalling
 * manager: the caller enters a room and invites the peer; the callee accepts (then enters the
 * room named in the invitation) or rejects; a connected call is ended by a "hangup" invitation.
 * The answers of the peer reach this class through CallAgent's signalling listener (the on*
 * hooks below). Room events (users entering, publishing, leaving) come from TRTC and go to the
 * delegates.
 * <p>
 * Invitation data: {"businessID":"av_call","call_type":1|2,"call_end":seconds,"room_id":n,
 * "data":"{\"cmd\":\"videoCall\"|\"hangup\",\"room_id\":n,\"userIDs\":[\"peer\"]}"}
 * (call_type 1 voice, 2 video; call_end > 0 only on hangup), as CallAgentManager parses it.
 */
public class TRTCCalling {
    private static final String TAG = "通话引擎_";
    /** Seconds an invitation rings before it times out. */
    private static final int INVITE_TIMEOUT = 30;
    private static final int TYPE_VOICE = 1;

    /** Result of a call action. */
    public interface ActionCallBack {
        void onSuccess();

        void onError(int errorCode, String errorMsg);
    }

    private final Context context;
    private final List<TRTCCallingDelegate> delegates = new CopyOnWriteArrayList<>();
    private TRTCCloud cloud;

    private String inviteId = "";
    private String peerId = "";
    private int callType;
    private int roomId;
    private boolean caller;
    private boolean inRoom;
    private boolean connected;
    private long connectTime;
    /** The last invitation of either side and whether this side sent it; its end reaches the
     * delegates even when the call was already cleared here (CallAgent ends it first). */
    private String lastInviteId = "";
    private boolean lastWasCaller;

    public TRTCCalling(Context context) {
        this.context = context;
    }

    public void addDelegate(TRTCCallingDelegate delegate) {
        if (delegate != null && !delegates.contains(delegate)) delegates.add(delegate);
    }

    public void removeDelegate(TRTCCallingDelegate delegate) {
        delegates.remove(delegate);
    }

    // ===== actions =====

    public void call(String userId, int type) {
        call(userId, type, null);
    }

    /** Calls userId (type 1 voice, 2 video): enters a new room and invites the user to it. */
    public void call(String userId, int type, ActionCallBack callBack) {
        if (TextUtils.isEmpty(userId)) {
            if (callBack != null) callBack.onError(-1, "no user to call");
            return;
        }
        if (isCalling()) {
            if (callBack != null) callBack.onError(-2, "already in a call");
            return;
        }
        caller = true;
        peerId = userId;
        callType = type;
        roomId = 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        enterRoom();
        String id = V2TIMManager.getSignalingManager().invite(userId, buildData("videoCall", 0), true, null,
                INVITE_TIMEOUT, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtil.logLogic(TAG + "邀请已发出：" + inviteId);
                        // Tells CallAgent which invitation is ours ("inviteId_callType").
                        CallbackMsgManager.callback(inviteId + "_" + callType);
                        if (callBack != null) callBack.onSuccess();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LogUtil.logLogic(TAG + "邀请失败：" + code + " " + desc);
                        stopCall2();
                        for (TRTCCallingDelegate d : delegates) d.onError(code, desc);
                        if (callBack != null) callBack.onError(code, desc);
                    }
                });
        inviteId = id == null ? "" : id;
        lastInviteId = inviteId;
        lastWasCaller = true;
    }

    public void accept() {
        accept(null);
    }

    /** The callee takes the waiting invitation and enters its room. */
    public void accept(ActionCallBack callBack) {
        if (caller || TextUtils.isEmpty(inviteId) || connected) {
            if (callBack != null) callBack.onError(-1, "no call to accept");
            return;
        }
        V2TIMManager.getSignalingManager().accept(inviteId, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                setConnected();
                enterRoom();
                if (callBack != null) callBack.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.logLogic(TAG + "接听失败：" + code + " " + desc);
                stopCall2();
                for (TRTCCallingDelegate d : delegates) d.onError(code, desc);
                if (callBack != null) callBack.onError(code, desc);
            }
        });
    }

    /** The callee refuses the waiting invitation. */
    public void reject() {
        if (!caller && !TextUtils.isEmpty(inviteId) && !connected) {
            V2TIMManager.getSignalingManager().reject(inviteId, "", null);
        }
        stopCall2();
    }

    /**
     * Ends the call from this side: a waiting invitation is cancelled (caller) or rejected
     * (callee); a connected call sends the peer a hangup with its length. Delegates get onCallEnd.
     */
    public void hangup() {
        if (TextUtils.isEmpty(peerId)) return;
        if (connected) {
            long seconds = Math.max(1, (System.currentTimeMillis() - connectTime) / 1000);
            V2TIMManager.getSignalingManager().invite(peerId, buildData("hangup", seconds), true, null, 0, null);
        } else if (!TextUtils.isEmpty(inviteId)) {
            if (caller) {
                V2TIMManager.getSignalingManager().cancel(inviteId, buildData("videoCall", 0), null);
            } else {
                V2TIMManager.getSignalingManager().reject(inviteId, "", null);
            }
        }
        stopCall2();
        for (TRTCCallingDelegate d : delegates) d.onCallEnd();
    }

    /** Drops the current call on this side only (no signalling): leaves the room, clears state. */
    public void stopCall2() {
        if (inRoom && cloud != null) cloud.exitRoom();
        inRoom = false;
        connected = false;
        caller = false;
        inviteId = "";
        peerId = "";
        callType = 0;
        roomId = 0;
        connectTime = 0;
    }

    /** Releases the engine (logout). Delegates stay registered. */
    public void destroy() {
        stopCall2();
        if (cloud != null) {
            cloud.setListener(null);
            TRTCCloud.destroySharedInstance();
            cloud = null;
        }
    }

    // ===== state =====

    /** True from the invitation (either side) until the call is over. */
    public boolean isCalling() {
        return !TextUtils.isEmpty(peerId);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isCaller() {
        return caller;
    }

    public String getPeerId() {
        return peerId;
    }

    /** 1 voice, 2 video; 0 when there is no call. */
    public int getCallType() {
        return callType;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getInviteId() {
        return inviteId;
    }

    // ===== signalling hooks (called by CallAgent's listener) =====

    public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
        stopCall2();
        caller = false;
        inviteId = inviteID == null ? "" : inviteID;
        peerId = inviter == null ? "" : inviter;
        callType = 2;
        roomId = 0;
        try {
            JSONObject obj = new JSONObject(data);
            callType = obj.optInt("call_type", 2);
            roomId = obj.optInt("room_id", 0);
            if (roomId == 0) {
                String sub = obj.optString("data");
                if (!TextUtils.isEmpty(sub)) roomId = new JSONObject(sub).optInt("room_id", 0);
            }
        } catch (JSONException | NullPointerException e) {
            LogUtil.logLogic(TAG + "邀请数据无法解析：" + data);
        }
        // An invitation without a room number gets one from its id, the same on both sides.
        if (roomId == 0) roomId = Math.max(1, inviteId.hashCode() & 0x7fffffff);
        lastInviteId = inviteId;
        lastWasCaller = false;
        for (TRTCCallingDelegate d : delegates) {
            d.onInvited(inviter, inviteeList, !TextUtils.isEmpty(groupID), callType);
        }
    }

    public void onInviteeAccepted(String inviteID, String invitee, String data) {
        if (!caller || !TextUtils.equals(inviteID, inviteId)) return;
        LogUtil.logLogic(TAG + "对方已接听：" + invitee);
        setConnected();
    }

    public void onInviteeRejected(String inviteID, String invitee, String data) {
        if (!endLast(inviteID, true)) return;
        for (TRTCCallingDelegate d : delegates) d.onReject(invitee);
    }

    public void onInvitationCancelled(String inviteID, String inviter, String data) {
        if (!endLast(inviteID, false)) return;
        for (TRTCCallingDelegate d : delegates) d.onCallingCancel();
    }

    public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
        boolean wasCaller = lastWasCaller;
        if (!endLast(inviteID, wasCaller)) return;
        for (TRTCCallingDelegate d : delegates) {
            if (wasCaller && inviteeList != null) {
                for (String u : inviteeList) d.onNoResp(u);
            }
            d.onCallingTimeout();
        }
    }

    /** inviteID is the last invitation, sent by this side when byCaller: it is over (once). */
    private boolean endLast(String inviteID, boolean byCaller) {
        if (TextUtils.isEmpty(inviteID) || !TextUtils.equals(inviteID, lastInviteId) || lastWasCaller != byCaller) {
            return false;
        }
        lastInviteId = "";
        if (TextUtils.equals(inviteID, inviteId)) stopCall2();
        return true;
    }

    // ===== room =====

    private void setConnected() {
        connected = true;
        connectTime = System.currentTimeMillis();
    }

    private void enterRoom() {
        if (roomId == 0) return;
        if (cloud == null) {
            cloud = TRTCCloud.sharedInstance(context);
        }
        cloud.setListener(roomListener);
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams(0,
                String.valueOf(CacheData.INSTANCE.getMUserId()), CacheData.INSTANCE.getMSig(), roomId);
        boolean voice = callType == TYPE_VOICE;
        cloud.enterRoom(params, voice ? TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL : TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        cloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        if (!voice) cloud.startLocalPreview(true, null);
        inRoom = true;
    }

    private String buildData(String cmd, long callEnd) {
        try {
            JSONObject sub = new JSONObject();
            sub.put("cmd", cmd);
            sub.put("room_id", roomId);
            sub.put("userIDs", new JSONArray().put(peerId));
            JSONObject obj = new JSONObject();
            obj.put("businessID", "av_call");
            obj.put("call_type", callType);
            obj.put("call_end", callEnd);
            obj.put("room_id", roomId);
            obj.put("data", sub.toString());
            return obj.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private final TRTCCloudListener roomListener = new TRTCCloudListener() {
        @Override
        public void onEnterRoom(long result) {
            LogUtil.logLogic(TAG + "进入房间：" + roomId + " " + result);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            for (TRTCCallingDelegate d : delegates) d.onUserEnter(userId);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            for (TRTCCallingDelegate d : delegates) d.onUserLeave(userId);
            // The peer leaving the room ends the call.
            if (TextUtils.equals(userId, peerId)) {
                stopCall2();
                CallAgent.stopCall(userId);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            for (TRTCCallingDelegate d : delegates) d.onUserVideoAvailable(userId, available);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            for (TRTCCallingDelegate d : delegates) d.onUserAudioAvailable(userId, available);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            for (TRTCCallingDelegate d : delegates) d.onNetworkQuality(localQuality, remoteQuality);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            for (TRTCCallingDelegate d : delegates) d.onError(errCode, errMsg);
        }
    };
}
