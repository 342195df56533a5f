package zyxd.fish.live.callback;

/**
 * Hands back one text.
 */
public interface CallbackString {
    void onCallback(String value);
}
