/*
 * Wraps backend calls for pages that have no MVP view. Each method builds its request through
 * RetrofitHelper's service and hands it to a static BasePresenter.send overload: either the one
 * taking a label and a request code (always 0 here), or the one taking the calling Activity.
 * Answers reach the caller's RequestBack directly, or reach a RequestCallback adapted by toBack.
 * uploadLocation instead records a success in CacheData.
 */
package zyxd.fish.live.mvp.presenter;

import android.app.Activity;

import com.callenia.baselibrary.bean.H5menuResult;
import com.callenia.baselibrary.bean.Location;
import com.callenia.baselibrary.bean.SayHelloInfo;
import com.callenia.baselibrary.bean.TaskInfoRequest;
import com.callenia.baselibrary.bean.UserIdRequest;
import com.callenia.baselibrary.bean.UrlRequest;
import com.callenia.baselibrary.bean.VersionCheck;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.mvp.base.BasePresenter;
import zyxd.fish.live.request.RequestBack;

/**
 * Requests without a view: each answer goes straight to the caller's RequestBack (or
 * RequestCallback).
 */
public class FindPresenter {

    /**
     * Server configuration: server type, base URL, agreements, splash ad.
     */
    public void getCheckIos(UrlRequest request, RequestBack back) {
        // The request is logged through its string form before sending, so the log shows what was
        // asked even if no answer ever comes.
        LogUtil.logLogic("服务器配置：" + request);
        BasePresenter.send(RetrofitHelper.INSTANCE.service().getCheckIos(request), "获取服务器配置", 0, back);
    }

    /**
     * Uses the Activity overload of send, unlike getCheckIos, so the asking page travels with the
     * request.
     */
    public void checkVersion(Activity activity, VersionCheck request, RequestBack back) {
        BasePresenter.send(activity, RetrofitHelper.INSTANCE.service().checkVersion(request), "版本检查", back);
    }

    /**
     * Greeting switches: auto hello, its authorisation, location and charm-level display.
     */
    public void updateSayHello(SayHelloInfo request, RequestBack back) {
        BasePresenter.send(RetrofitHelper.INSTANCE.service().updateSayHello(request), "更新打招呼开关", 0, back);
    }

    /**
     * File store settings; HomeActivity caches them.
     */
    public void getOssCfg(UserIdRequest request, RequestBack back) {
        BasePresenter.send(RetrofitHelper.INSTANCE.service().getOssCfg(request), "获取Oss配置", 0, back);
    }

    /**
     * Quick video-date match settings (male home page).
     */
    public void getMatch(UserIdRequest request, RequestBack back) {
        BasePresenter.send(RetrofitHelper.INSTANCE.service().getMatch(request), "获取速配配置", 0, back);
    }

    /**
     * Sends the location; only a success is remembered.
     */
    public void uploadLocation(Activity activity, Location location) {
        // Only onSuccess is overridden and RequestBack's default onFail does nothing, so a failed
        // upload leaves the CacheData flag as it was and nobody is told.
        BasePresenter.send(activity, RetrofitHelper.INSTANCE.service().uploadLocation(location), "上传位置", new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                CacheData.INSTANCE.setUploadLocation(true);
            }
        });
    }

    /**
     * Today's sign-in.
     */
    public void requestDaySign(Activity activity, H5menuResult request, RequestCallback callback) {
        BasePresenter.send(activity, RetrofitHelper.INSTANCE.service().requestDaySign(request), "签到", toBack(callback));
    }

    /**
     * Claims the reward of a finished task.
     */
    public void sendTaskResult(Activity activity, TaskInfoRequest request, RequestCallback callback) {
        BasePresenter.send(activity, RetrofitHelper.INSTANCE.service().sendTaskResult(request), "领取任务奖励", toBack(callback));
    }

    /**
     * Adapts a RequestCallback to a RequestBack by forwarding data, message, code and flag
     * unchanged. A null callback is allowed and turns both answers into no-ops.
     */
    private static RequestBack toBack(RequestCallback callback) {
        return new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                if (callback != null) callback.onSuccess(data, msg, code, flag);
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                if (callback != null) callback.onFail(msg, code, flag);
            }
        };
    }
}
