package zyxd.fish.live.callback;

/**
 * Answer of a presenter request: the data, the message, the server code and the request code.
 */
public interface RequestCallback {
    void onSuccess(Object data, String msg, int code, int requestCode);

    void onFail(String msg, int code, int requestCode);
}
