package zyxd.fish.live.callback;

/**
 * Result of a network step of a page: a message id (which step) and the message.
 */
public interface NetCallback {
    void onSuccess(int msgId, String msg);

    void onFail(int msgId, String msg);
}
