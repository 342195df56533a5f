package zyxd.fish.live.callback;

/**
 * Reports a view event of a shared page part, such as the back button of the top bar.
 */
public interface EventCallback {
    void callback(EventType type);
}
