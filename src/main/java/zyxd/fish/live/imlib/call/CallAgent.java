/*
 * Runs one-to-one video call signaling on top of the Tencent IM signaling listener. All call state
 * lives in static fields that every method shares. init() registers one listener and a message
 * callback. Incoming invitations go through parseInvite, which checks the payload and busy state
 * before startCall rings and opens the answer screen. Accept, reject, cancel and timeout events
 * act only on the invite that matches mInvitedId; they clear the cached call info and end the call
 * through stopCall1. Call info is cached as "peerId_callType" so init() can reopen a pending call.
 * recycle clears per-call data, and recycleRes also removes the listener and uninitializes the
 * SDK.
 */
package zyxd.fish.live.imlib.call;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.eventbus.EventCalling;
import com.callenia.baselibrary.manager.CallbackMsgManager;
import com.callenia.baselibrary.manager.MyCallManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.KBaseAgent;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.RecordVoiceMedia;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSignalingListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.live.App;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.VideoStart;
import zyxd.fish.live.ui.activity.AnswerActivity;
import zyxd.fish.live.ui.activity.CallActivity;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.ToastUtil;

public class CallAgent {

    private static boolean calling = false;

    private static boolean hasInit = false;
    private static boolean hasAccept = false;
    private static boolean hasCancel = false;
    /**
     * Time of the first init() since startup or since the last recycleRes(). Invitations and
     * cancellations that arrive within 3000 ms of it are handled differently.
     */
    private static long startInitTime;

    private static String TAG = "视频通话流程_IM初始化流程_";
    private static boolean isCall = false;//true 主动拨打

    /**
     * Peer user ID of the current call. recycle() empties it, and while it is set parseInvite
     * checks for an open call screen and messageCallback accepts an invite ID.
     */
    private static String receiverId;
    private static String mInvitedId; //等待接听的邀请ID
    private static int callType = 0;
    /**
     * Only one listener is kept. init() reuses it, and recycleRes() sets it to null so the next
     * init() builds a new one.
     */
    private static V2TIMSignalingListener callListener;

    /**
     * Used only to number log lines for cancellations of other invites.
     */
    private static int count = 0;

    /**
     * Outgoing side. Marks this user as the caller, stops any other call and records the callee.
     * The invite ID arrives later through messageCallback, which fills it only while receiverId is
     * set.
     */
    public static void startCall(String userId) {
        isCall = true;
        App.Companion.sCall().stopCall2();
        receiverId = userId;
    }

    public static void init() {
        // Set only once. recycleRes() resets it to 0, so the 3000 ms window starts again at the
        // next init().
        if (startInitTime == 0) startInitTime = System.currentTimeMillis();
        CallbackMsgManager.setCallBackMsg(messageCallback);
        // A non-empty cache means an incoming call was still ringing, in the form
        // "peerId_callType". For example, "1001_1" restores receiverId "1001" and callType 1. Any
        // other number of parts is ignored.
        String receiverIdReal = CacheData.INSTANCE.getCallInfo();
        LogUtil.logLogic(TAG + "入口，receiverId：" + receiverIdReal);
        if (!TextUtils.isEmpty(receiverIdReal)) {
            String[] splits = receiverIdReal.split("_");
            if (splits.length == 2) {
                receiverId = splits[0];
                callType = AppUtils.toInt(splits[1]);
                reCall(receiverId, callType);
            }
        }

        // The listener already exists, so it is removed and added again to keep exactly one
        // registration, and no new listener is built.
        if (callListener != null) {
            LogUtil.logLogic(TAG + "已经初始化");
            V2TIMManager.getSignalingManager().removeSignalingListener(callListener);
            V2TIMManager.getSignalingManager().addSignalingListener(callListener);
            return;
        }
        LogUtil.logLogic(TAG + "初始化");
        V2TIMManager.getSignalingManager().removeSignalingListener(callListener);
        callListener = new V2TIMSignalingListener() {
            @Override
            public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
                super.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
                LogUtil.logLogic("通话信令电话邀请3");
                LogUtil.logLogic(TAG + "onReceiveNewInvitation，inviteID：" + data);
                // This is an incoming invitation, so this side is marked as callee in CallHeart
                // before parsing.
                CallHeart.setCaller(false);
                parseInvite(inviteID, inviter, groupID, inviteeList, data);
            }

            @Override
            public void onInviteeAccepted(String inviteID, String invitee, String data) {
                super.onInviteeAccepted(inviteID, invitee, data);
                // Events for any other invite ID are ignored, so a second invitation cannot affect
                // the current call.
                if (TextUtils.equals(mInvitedId, inviteID)) {
                    hasAccept = true;
                    CallHeart.setAccept(true, invitee, callType);
                    // Cleared so that init() will not reopen the answer screen for a call that is
                    // already connected.
                    CacheData.INSTANCE.setCallInfo("");
                    LogUtil.logLogic(TAG + "onInviteeAccepted，inviteID：" + inviteID + "_inviter:" + invitee);
                    MyCallManager.getInstance().stopRing(1);
                    App.Companion.sCall().onInviteeAccepted(inviteID, invitee, data);
                    EventBus.getDefault().post(new VideoStart(invitee, 0));
                }
            }

            @Override
            public void onInviteeRejected(String inviteID, String invitee, String data) {
                super.onInviteeRejected(inviteID, invitee, data);
                // Ignored only when a different invite is pending. With no pending invite, the
                // rejection still ends the call.
                if (!TextUtils.isEmpty(mInvitedId) && !TextUtils.equals(mInvitedId, inviteID)) {//通话中拒绝
                    LogUtil.logLogic(TAG + "onInviteeRejected，通话中");
                    return;
                }
                LogUtil.logLogic(TAG + "onInviteeRejected，2_" + Constants.hasOpenCallActivity);
                // Toasts appear only while a call screen is open, and the wording depends on
                // whether this side placed the call.
                if (Constants.hasOpenCallActivity) {
                    if (isCall) {
                        ToastUtil.showToast("对方已拒绝");
                    } else {
                        ToastUtil.showToast("已拒绝");
                    }
                }
                CacheData.INSTANCE.setCallInfo("");
                mInvitedId = "";
                stopCall1();
                App.Companion.sCall().onInviteeRejected(inviteID, invitee, data);
            }

            @Override
            public void onInvitationCancelled(String inviteID, String inviter, String data) {
                super.onInvitationCancelled(inviteID, inviter, data);
                if (TextUtils.equals(mInvitedId, inviteID)) {
                    // parseInvite's delayed start reads this, so an invite cancelled during its
                    // 1000 ms delay never opens the answer screen.
                    hasCancel = true;
                    LogUtil.logLogic(TAG + "onInvitationCancelled，2");
                    if (Constants.hasOpenCallActivity) {
                        if (isCall) {
                            ToastUtil.showToast("已取消");
                        } else {
                            // The callee gets no toast for a cancellation within 3000 ms of
                            // startInitTime.
                            if (System.currentTimeMillis() - startInitTime > 3000) {
                                ToastUtil.showToast("对方已取消");
                            }
                        }
                    }
                    CacheData.INSTANCE.setCallInfo("");
                    mInvitedId = "";
                    stopCall1();
                    App.Companion.sCall().onInvitationCancelled(inviteID, inviter, data);
                } else {
                    LogUtil.logLogic(TAG + "onInvitationCancelled，通话中:" + inviter + "_" + (count++));
                }
            }

            @Override
            public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
                super.onInvitationTimeout(inviteID, inviteeList);
                if (TextUtils.equals(mInvitedId, inviteID)) {
                    if (Constants.hasOpenCallActivity) {
                        // The callee sees a timeout message, and the caller sees that the other
                        // side did not answer.
                        if (!isCall) {
                            ToastUtil.showToast("通话超时");
                        } else {
                            ToastUtil.showToast("对方未接听");
                        }
                    }
                    LogUtil.logLogic(TAG + "onInvitationTimeout，2");
                    CacheData.INSTANCE.setCallInfo("");
                    mInvitedId = "";
                    stopCall1();
                    App.Companion.sCall().onInvitationTimeout(inviteID, inviteeList);
                } else {
                    LogUtil.logLogic(TAG + "onInvitationTimeout，通话中");
                }
            }
        };
        V2TIMManager.getSignalingManager().addSignalingListener(callListener);
    }

    /**
     * Expects an object whose string form is "inviteId_callType". For example, "abc_1" sets
     * mInvitedId "abc" and callType 1. It runs init() first, then fills the invite only when a
     * peer is set and no invite is pending, and marks this side as caller in CallHeart. splits[1]
     * is read without a length check, so the string must contain "_".
     */
    private static final CallBackObj messageCallback = new CallBackObj() {
        @Override
        public void onBack(Object obj) {
            LogUtil.logLogic(TAG + "来电信息");
            init();
            if (!TextUtils.isEmpty(receiverId)) {
                if (TextUtils.isEmpty(mInvitedId)) {
                    String ret = obj.toString();
                    String[] splits = ret.split("_");
                    mInvitedId = splits[0];
                    callType = AppUtil.toInt(splits[1]);

                    LogUtil.logLogic("通话心跳:类型c:" + callType);
                    CallHeart.setCaller(true);
                    LogUtil.logLogic(TAG + "startCall,mInvitedId:" + mInvitedId);
                }
            }
        }
    };

    //解析邀请
    private static void parseInvite(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
        LogUtil.logLogic(TAG + data);
        // Null means empty or unreadable data, or an old-format payload that is not a call invite.
        // Such invitations are dropped.
        CallInfoBean callBean = CallAgentManager.parseCallState(data, inviter);
        if (callBean == null) {
            LogUtil.logLogic(TAG + "onReceiveNewInvitation，callBean == null");
            return;
        }

        // A hangup command, or any positive call_end time, ends the current call instead of
        // ringing.
        if (callBean.getCmd().equals("hangup") || callBean.getTalkTime() > 0) {
            mInvitedId = "";
            hasCancel = true;
            ToastUtil.showToast("通话结束");
            LogUtil.logLogic(TAG + "onReceiveNewInvitation，手动挂断电话");
            stopCall1();
            return;
        }

        // Busy check. If there is a current peer and an answer or call screen is in front, the new
        // invitation is ignored and no reject is sent.
        if (!TextUtils.isEmpty(receiverId)) {
            Activity activity = ZyBaseAgent.getActivity();
            if (activity != null) {
                String className = activity.getLocalClassName();
                if (!TextUtils.isEmpty(className)) {
                    if (className.contains("AnswerActivity") ||
                            className.contains("CallActivity")
                    ) {
                        LogUtil.logLogic(TAG + "onReceiveNewInvitation，正在通话中");
                        return;
                    }
                }
            }
        }

        // Only video call invitations go further. Other commands stop here, after the hangup and
        // busy checks.
        if (!TextUtils.equals("videoCall", callBean.getCmd())) {
            return;
        }

        LogUtil.logLogic(TAG + "onReceiveNewInvitation，videoCall:" + callBean.getReceiverId());
        LogUtil.logLogic(TAG + "onReceiveNewInvitation，Receiver");
        // The invitation is taken only when no other invite is pending, and the inviter becomes
        // the peer.
        if (TextUtils.isEmpty(mInvitedId)) {
            LogUtil.logLogic(TAG + "onReceiveNewInvitation，mInvitedId");
            receiverId = inviter;
            mInvitedId = inviteID;
            callType = callBean.getCallType();
            LogUtil.logLogic(TAG + "通话心跳:类型b：" + callType);

            // 刚初始化时延迟处理，期间若已被取消则不再弹出
            if (System.currentTimeMillis() - startInitTime <= 3000) {
                hasInit = true;
                // Example: init at t=0 and an invite at t=2000 ms give a start at t=3000 ms. If
                // onInvitationCancelled set hasCancel in between, nothing opens, and hasCancel is
                // reset so it skips only this one start.
                ZyBaseAgent.HANDLER.postDelayed(() -> {
                    if (hasCancel) {
                        hasCancel = false;
                        return;
                    }
                    startCall(callBean, inviteID, inviter, groupID, inviteeList, data);
                }, 1000);
            } else {
                startCall(callBean, inviteID, inviter, groupID, inviteeList, data);
            }
        }

    }

    //开始通话
    private static void startCall(CallInfoBean callBean, String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
        // Order of steps: stop recording and any other call, cache the call so init() can restore
        // it, ring and open the answer screen, and last notify the call module.
        calling = true;
        hasAccept = false;
        RecordVoiceMedia.cancel();
        App.Companion.sCall().stopCall2();

        // Example: receiverId "1001" and callType 1 are cached as "1001_1", the form that init()
        // splits back.
        String value = receiverId + "_" + callType;
        LogUtil.e(TAG + "那个家伙又来电话啦" + value);
        CacheData.INSTANCE.setCallInfo(value);

        calling(callBean, inviter);

        App.Companion.sCall().onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
    }

    /**
     * Resets per-call data through recycle, stops ringing and posts EventCalling action 6.
     * mInvitedId is not cleared here, so the listener paths clear it themselves before calling
     * this.
     */
    public static void stopCall1() {
        calling = false;
        recycle();
        MyCallManager.getInstance().stopRing(2);
        EventCalling callingEvent = new EventCalling();
        callingEvent.setActionType(6);
        EventBus.getDefault().post(callingEvent);
    }

    /**
     * Ends the call only when the user who left is the current peer. Any other user ID is ignored.
     */
    public static void stopCall(String userID) {
        if (TextUtils.equals(userID, receiverId)) {
            LogUtil.e(TAG + "IM初始化流程_onRemoteUserLeaveRoom");
            CallAgent.stopCall1();
        }
    }

    /**
     * Reopens the screen for the current call direction, with no extras: CallActivity for the
     * caller, AnswerActivity for the callee. Does nothing when there is no peer.
     */
    public static void restartAnswer() {
        LogUtil.e(TAG + "重启电话接听页面 开始：" + receiverId + callType);
        if (TextUtils.isEmpty(receiverId)) return;
        ZyBaseAgent.getActivity(activity -> {
            try {
                LogUtil.e(TAG + "重启电话接听页面 调起");
                if (isCall) {
                    activity.startActivity(new Intent(ZyBaseAgent.getActivity(), CallActivity.class));
                } else {
                    LogUtil.logLogic(TAG + "启动AnswerActivity callAgent1");
                    activity.startActivity(new Intent(ZyBaseAgent.getActivity(), AnswerActivity.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    // 根据缓存的来电信息重新打开接听页面
    private static void reCall(String userId, int videoType) {
        // Restarts ringing for the restored call, then opens AnswerActivity with the cached peer
        // and type. calling and hasAccept are set only once an activity is handed to the callback.
        MyCallManager.getInstance().stopRing(3);
        MyCallManager.getInstance().playRing(KBaseAgent.Companion.getContext(), 30);
        ZyBaseAgent.getActivity(activity -> {
            LogUtil.logLogic(TAG + "启动AnswerActivity callAgent2");
            Intent openChatRoom = new Intent(ZyBaseAgent.getActivity(), AnswerActivity.class);
            openChatRoom.putExtra("user_id", userId);
            openChatRoom.putExtra("video_type", videoType);
            openChatRoom.putExtra("enter_time", System.currentTimeMillis());
            openChatRoom.putExtra("gender", getChatUserGender());
            try {
                calling = true;
                hasAccept = false;
                LogUtil.e(TAG + "重启电话接听");
                activity.startActivity(openChatRoom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    // 响铃并打开接听页面
    private static void calling(CallInfoBean callBean, String userId) {
        // Opens the same screen as reCall, but the call type comes from the parsed invitation
        // instead of the cache.
        MyCallManager.getInstance().stopRing(4);
        MyCallManager.getInstance().playRing(KBaseAgent.Companion.getContext(), 30);
        ZyBaseAgent.getActivity(activity -> {
            LogUtil.logLogic(TAG + "启动AnswerActivity callAgent3:" + userId);
            LogUtil.logLogic(TAG + "RECEIVER_MSG_启动AnswerActivity callAgent3:" + userId);
            Intent openChatRoom = new Intent(ZyBaseAgent.getActivity(), AnswerActivity.class);
            openChatRoom.putExtra("user_id", userId);
            openChatRoom.putExtra("video_type", callBean.getCallType());
            openChatRoom.putExtra("enter_time", System.currentTimeMillis());
            openChatRoom.putExtra("gender", getChatUserGender());
            try {
                LogUtil.e(TAG + "调起电话接听");
                activity.startActivity(openChatRoom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 获取聊天对象的性别
     *
     * @return 与自己相反的性别
     */
    private static int getChatUserGender() {
        // Any value other than 0 maps to 0. For example, 0 gives 1, and 1 gives 0.
        int sex = CacheData.INSTANCE.getMSex();
        return sex == 0 ? 1 : 0;
    }

    /**
     * Clears only per-call fields and the cached call info. mInvitedId, hasCancel, startInitTime
     * and the listener are kept.
     */
    public static void recycle() {

        isCall = false;
        callType = 0;
        receiverId = "";

        LogUtil.e(TAG + "回收资源");
        CacheData.INSTANCE.setCallInfo("");
    }

    //===清空通话数据===
    public static void recycleRes() {
        LogUtil.logLogic("视频通话流程_IM初始化流程_退出登录啊3");
        recycle();
        // Reset so the next init() starts a fresh 3000 ms window with no leftover cancel flag.
        hasInit = false;
        hasCancel = false;
        startInitTime = 0;
        LogUtil.logLogic("视频通话流程_IM初始化流程_退出登录啊4");
        LogUtil.e(TAG + "移除来电就监听回收");
        // Listener removal and SDK uninitialization run only if init() built a listener.
        // Afterwards callListener is null, so the next init() builds and registers a new one.
        if (callListener != null) {
            LogUtil.e(TAG + "移除来电就监听");
            LogUtil.logLogic("视频通话流程_IM初始化流程_退出登录啊5");

            App.Companion.sCall().destroy();

            V2TIMManager.getSignalingManager().removeSignalingListener(callListener);
            V2TIMManager.getInstance().unInitSDK();
            App.Companion.sCall().destroy();

            callListener = null;
        }
    }

    /**
     * Unlike stopCall1, this also clears the pending invite and stops CallHeart, but it does not
     * stop ringing or post an event.
     */
    public static void stopCalling() {
        LogUtil.logLogic(TAG + "EXIST");
        calling = false;
        mInvitedId = "";
        CallHeart.stop();
        recycle();
    }

}
