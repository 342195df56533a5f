package zyxd.fish.live.callback;

/**
 * Hands back one int (a position, a state or a code).
 */
public interface CallbackInt {
    void onCallback(int value);
}
