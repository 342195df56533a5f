/*
 * Keeps the parent's layout and listeners and overrides only defaultValue, getValue and setValue.
 * Edits and reset therefore read and write the male set of stored values instead of the female
 * one.
 */
package zyxd.fish.live.ui.activity;

import zyxd.fish.live.data.CacheData;

/**
 * Beauty settings of male users: the same page over the separate male values (default 50).
 */
public class BeautyActivityMan extends BeautyActivity {

    @Override
    protected int defaultValue() {
        // The reset button sets all three bars to 50 here, against 100 on the parent page.
        return 50;
    }

    @Override
    protected int getValue(int which) {
        CacheData c = CacheData.INSTANCE;
        switch (which) {
            case WHITE:
                return c.getBeautyWhiteMan();
            case RUDDY:
                return c.getBeautyRuddyMan();
            default:
                return c.getBeautyLevelMan();
        }
    }

    @Override
    protected void setValue(int which, int value) {
        CacheData c = CacheData.INSTANCE;
        switch (which) {
            case WHITE:
                c.setBeautyWhiteMan(value);
                break;
            case RUDDY:
                c.setBeautyRuddyMan(value);
                break;
            default:
                c.setBeautyLevelMan(value);
                break;
        }
    }
}
