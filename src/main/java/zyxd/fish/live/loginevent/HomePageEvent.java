/*
 * Sets up the home page's bottom tabs by passing the activity to HomePageTabManager.clickBottom.
 */
package zyxd.fish.live.loginevent;

import androidx.fragment.app.FragmentActivity;

import zyxd.fish.live.manager.HomePageTabManager;

public class HomePageEvent {

    public static void initBottomTab(FragmentActivity context) {
        HomePageTabManager.clickBottom(context);
    }

}
