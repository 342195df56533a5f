package zyxd.fish.live.callback;

/**
 * Hands back a code together with a text (for example 1 = success / 0 = failure and a message).
 */
public interface CallbackIntString {
    void onCallback(int code, String msg);
}
