/*
 * Holds the fields read from one signaling payload. CallAgentManager fills businessID, callType,
 * cmd, receiverId and talkTime, and CallAgent reads cmd, talkTime, callType and receiverId.
 */
package zyxd.fish.live.imlib.call;

import java.util.List;

public class CallInfoBean {

    private String businessID;
    private int callType;
    /**
     * "videoCall" leads to ringing and "hangup" ends the call. The new layout copies whatever cmd
     * the payload carries.
     */
    private String cmd;
    private int roomIdInt;
    private String receiverId;//被叫人
    private String roomIdStr;
    private String inviterId;
    /**
     * Taken from call_end. Any value above 0 is treated as the call having ended.
     */
    private long talkTime;
    private List<String> receiverList;

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getRoomIdInt() {
        return roomIdInt;
    }

    public void setRoomIdInt(int roomIdInt) {
        this.roomIdInt = roomIdInt;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getRoomIdStr() {
        return roomIdStr;
    }

    public void setRoomIdStr(String roomIdStr) {
        this.roomIdStr = roomIdStr;
    }

    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public long getTalkTime() {
        return talkTime;
    }

    public void setTalkTime(long talkTime) {
        this.talkTime = talkTime;
    }

    public List<String> getReceiverList() {
        return receiverList;
    }

    public void setReceiverList(List<String> receiverList) {
        this.receiverList = receiverList;
    }
}
