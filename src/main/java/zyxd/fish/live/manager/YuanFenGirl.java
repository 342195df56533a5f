package zyxd.fish.live.manager;

import android.app.Activity;

/**
 * The female user's "fate" greeting (小花 on the home page): opens the daily-luck dialog with its
 * girl layout, from which greetings go to the listed users.
 */
public class YuanFenGirl {

    public static void load(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TodayFateManager.getInstance().sayHelloEntranceClickWoman(activity);
    }
}
