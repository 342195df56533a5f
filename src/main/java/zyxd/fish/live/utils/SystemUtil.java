package zyxd.fish.live.utils;

import android.content.Context;

/**
 * Screen facts.
 */
public class SystemUtil {

    /** The screen width in pixels. */
    public static int getWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
