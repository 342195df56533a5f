package zyxd.fish.live.event;

/**
 * A guard was opened; pageType tells which page asked (0 = the user page).
 */
public class GuardOpenEvent {
    private int pageType;

    public GuardOpenEvent(int pageType) {
        this.pageType = pageType;
    }

    public int getPageType() {
        return pageType;
    }
}
