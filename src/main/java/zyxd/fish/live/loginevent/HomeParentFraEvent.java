/*
 * Forwards a title-tab click, with the tapped view and the ViewPager2 it drives, to
 * HomeParentFraManager without adding any logic.
 */
package zyxd.fish.live.loginevent;

import android.app.Activity;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import zyxd.fish.live.manager.HomeParentFraManager;

public class HomeParentFraEvent {

    public static void clickTitleTab(
            Activity context,
            View tab,
            ViewPager2 viewPager2
    ) {
        HomeParentFraManager.clickTitleTab(context, tab, viewPager2);
    }

}
