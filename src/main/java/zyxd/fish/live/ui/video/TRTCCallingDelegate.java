package zyxd.fish.live.ui.video;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Events of the call engine (TRTCCalling) for its delegates, on the main thread. Every method
 * has an empty default, so a page overrides only what it needs.
 */
public interface TRTCCallingDelegate {
    default void onError(int code, String msg) {
    }

    default void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType) {
    }

    default void onGroupCallInviteeListUpdate(List<String> userIdList) {
    }

    default void onUserEnter(String userId) {
    }

    default void onUserLeave(String userId) {
    }

    /** The invitee refused the call. */
    default void onReject(String userId) {
    }

    /** The invitee did not answer in time. */
    default void onNoResp(String userId) {
    }

    default void onLineBusy(String userId) {
    }

    /** The inviter withdrew the call before it was answered. */
    default void onCallingCancel() {
    }

    /** The waiting invitation timed out. */
    default void onCallingTimeout() {
    }

    /** The call ended. */
    default void onCallEnd() {
    }

    default void onUserVideoAvailable(String userId, boolean isVideoAvailable) {
    }

    default void onUserAudioAvailable(String userId, boolean isAudioAvailable) {
    }

    default void onUserVoiceVolume(Map<String, Integer> volumeMap) {
    }

    default void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
    }

    default void onSwitchToAudio(boolean success, String message) {
    }

    default void onReceiveGift(String userId, String giftMsg) {
    }

    default void onReceiveGameResult(String userId, int gameType) {
    }
}
