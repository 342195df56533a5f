package zyxd.fish.live.mvp.base;

/**
 * What every page behind a presenter offers: a loading state and an error display.
 */
public interface IView {
    void showLoading();

    void hideLoading();

    /**
     * @param code    the server code, or -1 when the request itself failed
     * @param msgCode the server code again, or -10 when the request itself failed
     * @param msg     the message to show
     */
    void showError(int code, int msgCode, String msg);
}
