package zyxd.fish.live.manager;

import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page's tab bars: the animated icon of the selected bottom tab (one plays at a time),
 * whether the top tabs of the home tab are showing, and which home tab sits at a position of the
 * top bar.
 */
public class TopTableManager {
    private static TopTableManager ourInstance;
    private WeakReference<SVGAImageView> playing;
    private boolean showing;

    private TopTableManager() {
    }

    public static synchronized TopTableManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new TopTableManager();
        }
        return ourInstance;
    }

    /** The home tab (with its top tabs) is in front. */
    public void show() {
        showing = true;
    }

    /** Another bottom tab is in front. */
    public void hidden() {
        showing = false;
    }

    /**
     * Plays the icon of the selected bottom tab (tab: 1 home, 2 posts, 3 chat, 4 mine) and stops
     * the previous one.
     */
    public void playAnimation(SVGAImageView view, int tab) {
        SVGAImageView last = playing == null ? null : playing.get();
        if (last != null && last != view) {
            last.stopAnimation(false);
        }
        if (view == null) {
            playing = null;
            return;
        }
        playing = new WeakReference<>(view);
        view.startAnimation();
    }

    /**
     * The home tab id at this position of the top bar (the bar holds, in order, the configured
     * well-chosen, recommend, nearby and newcomer tabs), or -1 (also while the home tab is not
     * in front).
     */
    public int getTabId(int position) {
        if (!showing) {
            return -1;
        }
        List<Integer> ids = new ArrayList<>();
        for (int id : new int[]{HomeAgent.getWellChosenTabIndex(), HomeAgent.getRecommendTabIndex(),
                HomeAgent.getNearbyTabIndex(), HomeAgent.getNewcomerTabIndex()}) {
            if (id != 0) ids.add(id);
        }
        return position >= 0 && position < ids.size() ? ids.get(position) : -1;
    }

    public void recycleRes() {
        SVGAImageView last = playing == null ? null : playing.get();
        if (last != null) {
            last.stopAnimation(true);
        }
        playing = null;
        showing = false;
    }
}
