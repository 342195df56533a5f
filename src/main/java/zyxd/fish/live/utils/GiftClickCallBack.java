package zyxd.fish.live.utils;

import com.callenia.baselibrary.bean.GiftItem;

/**
 * The send button of the gift panel: the selected position, the gift and the count.
 */
public interface GiftClickCallBack {
    void clickGift(int position, GiftItem gift, int num);
}
