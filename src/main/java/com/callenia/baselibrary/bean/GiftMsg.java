/*
 * Immutable gift payload. One seventeen-argument constructor sets every field and nothing changes
 * them afterwards, so the object exists only to be serialised or printed. Its gift fields share
 * names with GiftInfoBean, so a received copy can be read back as that type.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Gift message sent in a chat (serialised with Gson inside Msg).
 */
public class GiftMsg implements Serializable {
    private int giftId;
    private String giftName;
    private int giftNum;
    private String accid;
    private String avatar;
    private String cid;
    private String requestUser;
    private String nickName;
    private int giftType;
    private String giftUrl;
    private int userLv;
    private int userAvatarLv;
    private String giftVersion;
    private int scene;
    private int state;
    private String channel;
    private String uid;

    /**
     * All arguments are positional, and many share a type: ten Strings and seven ints. Swapping
     * two of the same type still compiles and sends wrong values.
     */
    public GiftMsg(int giftId, String giftName, int giftNum, String accid, String avatar, String cid, String requestUser, String nickName, int giftType, String giftUrl, int userLv, int userAvatarLv, String giftVersion, int scene, int state, String channel, String uid) {
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftNum = giftNum;
        this.accid = accid;
        this.avatar = avatar;
        this.cid = cid;
        this.requestUser = requestUser;
        this.nickName = nickName;
        this.giftType = giftType;
        this.giftUrl = giftUrl;
        this.userLv = userLv;
        this.userAvatarLv = userAvatarLv;
        this.giftVersion = giftVersion;
        this.scene = scene;
        this.state = state;
        this.channel = channel;
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "GiftMsg{giftId=" + giftId + ", giftName='" + giftName + "', giftNum=" + giftNum + ", accid='" + accid + "', avatar='" + avatar + "', cid='" + cid + "', requestUser='" + requestUser + "', nickName='" + nickName + "', giftType=" + giftType + ", giftUrl='" + giftUrl + "', userLv=" + userLv + ", userAvatarLv=" + userAvatarLv + ", giftVersion='" + giftVersion + "', scene=" + scene + ", state=" + state + ", channel='" + channel + "', uid='" + uid + "'}";
    }
}
