package zyxd.fish.live.callback;

/**
 * A plain "done" signal without data.
 */
public interface Callback {
    void onCallback();
}
