package zyxd.fish.live.event;

/**
 * The app came back to the foreground.
 */
public class IsBack {
}
