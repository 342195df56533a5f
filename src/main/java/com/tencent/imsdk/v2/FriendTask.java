/*
 * Immutable holder of one user's id, nickname and avatar URL; IMFriendsInfoManager2 builds new
 * instances rather than changing cached ones.
 */
package com.tencent.imsdk.v2;

/**
 * 功能描述: 会话好友资料（昵称、头像），随会话任务一起缓存
 */
public class FriendTask {
    private final String userId;
    private final String nickName;
    private final String faceUrl;

    public FriendTask(String userId, String nickName, String faceUrl) {
        this.userId = userId;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
