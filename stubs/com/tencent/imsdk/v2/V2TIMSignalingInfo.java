/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * one call invitation and its last action. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMSignalingInfo {
    public static final int SIGNALING_ACTION_TYPE_INVITE = 1;
    public static final int SIGNALING_ACTION_TYPE_CANCEL_INVITE = 2;
    public static final int SIGNALING_ACTION_TYPE_ACCEPT_INVITE = 3;
    public static final int SIGNALING_ACTION_TYPE_REJECT_INVITE = 4;
    public static final int SIGNALING_ACTION_TYPE_INVITE_TIMEOUT = 5;

    private final String inviteID;
    private final String inviter;
    private final List<String> inviteeList;
    private final String data;
    private final int timeout;
    private int actionType = SIGNALING_ACTION_TYPE_INVITE;

    V2TIMSignalingInfo(String inviteID, String inviter, List<String> inviteeList, String data, int timeout) {
        this.inviteID = inviteID;
        this.inviter = inviter;
        this.inviteeList = new ArrayList<>(inviteeList);
        this.data = data;
        this.timeout = timeout;
    }

    public String getInviteID() {
        return inviteID;
    }

    public String getInviter() {
        return inviter;
    }

    public List<String> getInviteeList() {
        return new ArrayList<>(inviteeList);
    }

    public String getGroupID() {
        return "";
    }

    /** Data of the invitation. */
    public String getData() {
        return data;
    }

    /** Seconds; 0 = never times out. */
    public int getTimeout() {
        return timeout;
    }

    /** SIGNALING_ACTION_TYPE_*: INVITE while still waiting, else how it ended. */
    public int getActionType() {
        return actionType;
    }

    void setActionType(int actionType) {
        this.actionType = actionType;
    }

    boolean isWaiting() {
        return actionType == SIGNALING_ACTION_TYPE_INVITE;
    }
}
