/*
 * Read-only gift holder. Its five field names match fields in GiftMsg, so the same key names fill
 * both types. Only getters exist, so the values come from deserialisation.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Gift carried in a received chat gift message (same keys as GiftMsg).
 */
public class GiftInfoBean implements Serializable {
    private int giftId;
    private String giftName;
    private int giftNum;
    /**
     * A raw int. Nothing here limits or checks its values.
     */
    private int giftType;
    private String giftUrl;

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    @Override
    public String toString() {
        return "GiftInfoBean{giftId=" + giftId + ", giftName='" + giftName + "', giftNum=" + giftNum + ", giftType=" + giftType + ", giftUrl='" + giftUrl + "'}";
    }
}
