package zyxd.fish.live.request;

/**
 * Answer of a backend request. Both methods do nothing by default, so callers override only what
 * they need (and may call super).
 */
public class RequestBack {

    /**
     * @param data the reply's data
     * @param msg  the reply's message
     * @param code the server code (0 = ok)
     * @param flag the caller's request code
     */
    public void onSuccess(Object data, String msg, int code, int flag) {
    }

    /**
     * @param msg  the server message, or a label plus the error text
     * @param code the server code, or -1 when the request itself failed
     * @param flag the caller's request code
     */
    public void onFail(String msg, int code, int flag) {
    }
}
