package zyxd.fish.live.callback;

/**
 * Events reported through EventCallback.
 */
public enum EventType {
    /** The back button of the top bar was tapped. */
    TOP_VIEW_BACK
}
