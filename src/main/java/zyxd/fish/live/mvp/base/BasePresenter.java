package zyxd.fish.live.mvp.base;

import android.app.Activity;

import com.callenia.baselibrary.bean.HttpResult;

import io.reactivex.Observable;
import zyxd.fish.live.http.rx.SchedulerUtils;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManagerBack;

/**
 * Holds the attached view and sends backend requests: the reply (or its error) reaches the
 * RequestBack on the main thread through RequestManagerBack, which also raises the forbid dialog
 * for codes 2 and 7.
 */
public class BasePresenter<V extends IView> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    /**
     * Sends the request; label names it in the log and in the failure message.
     */
    public static <T> void send(Observable<HttpResult<T>> request, String label, int flag, RequestBack back) {
        request.compose(SchedulerUtils.INSTANCE.ioToMain())
                .subscribe(result -> RequestManagerBack.callback(result, back, label, null, null, flag),
                        throwable -> RequestManagerBack.callback(null, back, label, throwable, null, flag));
    }

    /**
     * Same, but the answer is dropped once the asking page is finishing.
     */
    public static <T> void send(Activity activity, Observable<HttpResult<T>> request, String label, RequestBack back) {
        request.compose(SchedulerUtils.INSTANCE.ioToMain())
                .subscribe(result -> RequestManagerBack.callback(activity, result, back, label, null, null),
                        throwable -> RequestManagerBack.callback(activity, null, back, label, throwable, null));
    }

    /**
     * A RequestBack that shows failures on the attached view.
     */
    protected class ViewBack extends RequestBack {
        @Override
        public void onFail(String msg, int code, int flag) {
            if (mView == null) return;
            mView.hideLoading();
            mView.showError(code, code == -1 ? -10 : code, msg);
        }
    }
}
