package zyxd.fish.live.request;

import android.app.Activity;

import com.callenia.baselibrary.bean.TaskResponds;
import com.callenia.baselibrary.bean.UserIdRequest;

import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.mvp.base.BasePresenter;

/**
 * Fetches the home task state (sign-in, new-user gift, return reward) and keeps the last answer
 * for TaskManager. The callback gets 1 on success and 0 on failure.
 */
public class RequestTask {
    private static RequestTask ourInstance;
    private TaskResponds data;
    private boolean loading;

    private RequestTask() {
    }

    public static synchronized RequestTask getInstance() {
        if (ourInstance == null) {
            ourInstance = new RequestTask();
        }
        return ourInstance;
    }

    /**
     * The last answer, or null before the first success.
     */
    public TaskResponds getData() {
        return data;
    }

    /**
     * A request made while another is on its way is dropped: Home asks from both onCreate and
     * onResume, and each answer would show its own dialog.
     */
    public void request(Activity activity, long uid, MsgCallback callback) {
        if (loading) return;
        loading = true;
        BasePresenter.send(RetrofitHelper.INSTANCE.service().getTaskInfo(new UserIdRequest(uid)), "获取首页任务", 0, new RequestBack() {
            @Override
            public void onSuccess(Object result, String msg, int code, int flag) {
                loading = false;
                if (result instanceof TaskResponds) {
                    data = (TaskResponds) result;
                }
                if (callback != null && !closed(activity)) callback.onUpdate(data == null ? 0 : 1);
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                loading = false;
                if (callback != null && !closed(activity)) callback.onUpdate(0);
            }
        });
    }

    /** The answer is dropped once the asking page is closing. */
    private static boolean closed(Activity activity) {
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }
}
