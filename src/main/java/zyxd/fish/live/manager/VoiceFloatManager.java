package zyxd.fish.live.manager;

import java.util.Locale;

/**
 * The float window of a minimised voice call shows the call time (the window itself is
 * VideoFloatManager's).
 */
public class VoiceFloatManager {

    public static void updateTime(int second) {
        if (!VideoFloatManager.isShowing()) return;
        VideoFloatManager.setText(String.format(Locale.US, "%02d:%02d", second / 60, second % 60));
    }
}
