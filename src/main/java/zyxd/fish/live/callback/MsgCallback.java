package zyxd.fish.live.callback;

/**
 * Reports an int update (a state, a count or a result code, as each caller documents).
 */
public interface MsgCallback {
    void onUpdate(int value);
}
