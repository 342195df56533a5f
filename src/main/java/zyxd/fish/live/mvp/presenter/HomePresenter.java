/*
 * Sends the home page's requests through the inherited send with request code 0, each with a
 * ViewBack whose onSuccess forwards the reply to one HomeContract.View method. Every onSuccess
 * checks that the view is still attached and that the data has the expected type, so a detached
 * view or an unexpected payload is silently ignored. Failures go to ViewBack's own handling,
 * except in getQuickAccostUser, which first tags the message so the view can tell that failure
 * apart.
 */
package zyxd.fish.live.mvp.presenter;

import com.callenia.baselibrary.bean.HelloCfgList;
import com.callenia.baselibrary.bean.ImSig;
import com.callenia.baselibrary.bean.QuickAccostUserResult;
import com.callenia.baselibrary.bean.UserIdRequest;
import com.callenia.baselibrary.bean.VersionCheck;
import com.callenia.baselibrary.bean.VersionInfo;
import com.callenia.baselibrary.bean.bannerList;
import com.callenia.baselibrary.bean.bannerRequest;
import com.callenia.baselibrary.bean.refreshHello;
import com.callenia.baselibrary.bean.refreshHelloRequest;

import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.mvp.base.BasePresenter;
import zyxd.fish.live.mvp.bean.User;
import zyxd.fish.live.mvp.contract.HomeContract;

/**
 * Home page requests; each answer goes to the matching HomeContract.View method.
 */
public class HomePresenter extends BasePresenter<HomeContract.View> {
    /**
     * Appended to the message of a failed accost-config request: the home page recognises it and
     * asks again on its next resume.
     */
    private static final String ACCOST_FAIL_MARK = "获取搭讪配置失败";

    /**
     * Sends the same checkVersion request as getVersionInfo2. The two differ only in their log
     * label and in the view method they call, so the view can tell which of its calls answered.
     */
    public void getVersionInfo(VersionCheck request) {
        send(RetrofitHelper.INSTANCE.service().checkVersion(request), "版本检查", 0, new ViewBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                if (mView != null && data instanceof VersionInfo) mView.getVersionInfoSuccess((VersionInfo) data);
            }
        });
    }

    /**
     * The check made when the home page comes back to the front.
     */
    public void getVersionInfo2(VersionCheck request) {
        send(RetrofitHelper.INSTANCE.service().checkVersion(request), "版本检查2", 0, new ViewBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                if (mView != null && data instanceof VersionInfo) mView.getVersionInfoSuccess2((VersionInfo) data);
            }
        });
    }

    public void getHelloCfgV2(UserIdRequest request) {
        send(RetrofitHelper.INSTANCE.service().getHelloCfgV2(request), "获取打招呼配置", 0, new ViewBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                if (mView != null && data instanceof HelloCfgList) mView.getHelloCfgV2Success((HelloCfgList) data);
            }
        });
    }

    /**
     * Video-effect countdown settings (male users).
     */
    public void getVideoEffectCfg(UserIdRequest request) {
        // The reply is cast to HelloCfgList, the same type as the hello config, and goes to
        // getVideoEffectCfgSuccess.
        send(RetrofitHelper.INSTANCE.service().getVideoEffectCfg(request), "获取视频特效配置", 0, new ViewBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                if (mView != null && data instanceof HelloCfgList) mView.getVideoEffectCfgSuccess((HelloCfgList) data);
            }
        });
    }

    /**
     * Users to accost and the seconds to the next batch (female users).
     */
    public void getQuickAccostUser(UserIdRequest request) {
        send(RetrofitHelper.INSTANCE.service().getQuickAccostUser(request), "获取搭讪用户", 0, new ViewBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                if (mView != null && data instanceof QuickAccostUserResult) {
                    mView.getQuickAccostUserSuccess((QuickAccostUserResult) data);
                }
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                // A null message becomes empty before the mark is appended, so "timeout" becomes
                // "timeout获取搭讪配置失败" rather than a text starting with "null". The result then takes
                // ViewBack's ordinary failure path.
                super.onFail((msg == null ? "" : msg) + ACCOST_FAIL_MARK, code, flag);
            }
        });
    }

    public void getrefreshHello(refreshHelloRequest request) {
        send(RetrofitHelper.INSTANCE.service().getrefreshHello(request), "刷新打招呼内容", 0, new ViewBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                if (mView != null && data instanceof refreshHello) mView.getrefreshHelloSuccess((refreshHello) data);
            }
        });
    }

    public void getbannerList(bannerRequest request) {
        send(RetrofitHelper.INSTANCE.service().getBannerList(request), "获取活动列表", 0, new ViewBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                // The request code, which is 0 from this send, is passed on as the view's second
                // argument.
                if (mView != null && data instanceof bannerList) mView.getbannerListSuccess((bannerList) data, flag);
            }
        });
    }

    /**
     * A fresh IM signature for the user.
     */
    public void getImSig(User user) {
        // The User object itself is the request body.
        send(RetrofitHelper.INSTANCE.service().getImSig(user), "获取Im签名信息", 0, new ViewBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                if (mView != null && data instanceof ImSig) mView.getImSigSuccess((ImSig) data);
            }
        });
    }
}
