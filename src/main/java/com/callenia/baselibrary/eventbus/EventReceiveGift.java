package com.callenia.baselibrary.eventbus;

/**
 * A gift arrived from userId; giftPath is its animation (empty when none).
 */
public class EventReceiveGift {
    private String giftPath;
    private String userId;

    public String getGiftPath() {
        return giftPath;
    }

    public void setGiftPath(String giftPath) {
        this.giftPath = giftPath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
