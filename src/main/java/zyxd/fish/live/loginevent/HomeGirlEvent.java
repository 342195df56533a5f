/*
 * Static entry points for a home-screen user item. They forward hello loading, hello refresh and
 * the tap into a user centre straight to HomeGirlManager and add no logic of their own.
 */
package zyxd.fish.live.loginevent;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callenia.baselibrary.bean.OnlineUserInfo;

import zyxd.fish.live.manager.HomeGirlManager;

public class HomeGirlEvent {

    public static void loadHello(Activity context, ImageView icon, OnlineUserInfo info) {
        HomeGirlManager.loadHello(context, icon, info);
    }

    public static void updateHello() {
        HomeGirlManager.updateHello();
    }

    /**
     * The item's parent layout and its list position are handed to HomeGirlManager.click
     * unchanged.
     */
    public static void clickToUserCentre(Activity context, FrameLayout parent, OnlineUserInfo info, int position) {
        HomeGirlManager.click(context, parent, info, position);
    }

}
