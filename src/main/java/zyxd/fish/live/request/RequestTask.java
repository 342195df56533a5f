package zyxd.fish.live.request;

import android.app.Activity;

import com.callenia.baselibrary.bean.TaskResponds;
import com.callenia.baselibrary.bean.Test;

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

    public void request(Activity activity, long uid, MsgCallback callback) {
        BasePresenter.send(activity, RetrofitHelper.INSTANCE.service().getTaskInfo(new Test(uid)), "获取首页任务", new RequestBack() {
            @Override
            public void onSuccess(Object result, String msg, int code, int flag) {
                if (result instanceof TaskResponds) {
                    data = (TaskResponds) result;
                }
                if (callback != null) callback.onUpdate(data == null ? 0 : 1);
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                if (callback != null) callback.onUpdate(0);
            }
        });
    }
}
