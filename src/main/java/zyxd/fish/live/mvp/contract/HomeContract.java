/*
 * Declares the home page view, which adds many result callbacks to IView. These cover version
 * checks, greeting and video-effect configs, quick accosting, start-app sync, banners, the IM
 * signature, heartbeat failure, payment and leaving a room.
 */
package zyxd.fish.live.mvp.contract;

import com.callenia.baselibrary.bean.HelloCfgList;
import com.callenia.baselibrary.bean.HttpResult;
import com.callenia.baselibrary.bean.ImSig;
import com.callenia.baselibrary.bean.PayData;
import com.callenia.baselibrary.bean.QuickAccostUserResult;
import com.callenia.baselibrary.bean.VersionInfo;
import com.callenia.baselibrary.bean.bannerList;
import com.callenia.baselibrary.bean.refreshHello;

import zyxd.fish.live.mvp.base.IView;

/**
 * Home page: version check, greeting configs, banners and the IM signature.
 */
public interface HomeContract {

    interface View extends IView {
        void getVersionInfoSuccess(VersionInfo versionInfo);

        /** The check made when the page comes back (only forced updates matter there). */
        void getVersionInfoSuccess2(VersionInfo versionInfo);

        /**
         * Gets only the download address. Starting the download is left to the page.
         */
        void startUpdate(String url);

        void getHelloCfgSuccess(HelloCfgList list);

        void getHelloCfgV2Success(HelloCfgList list);

        void getVideoEffectCfgSuccess(HelloCfgList list);

        void getQuickAccostUserSuccess(QuickAccostUserResult result);

        void getrefreshHelloSuccess(refreshHello result);

        void getrefreshVideoEffectSuccess(refreshHello result);

        void getquickAccostToUserSuccess(refreshHello result);

        void getsyncUserStartAppSuccess(refreshHello result);

        /**
         * The int flag arrives with the list, so one implementation can serve more than one banner
         * request.
         */
        void getbannerListSuccess(bannerList list, int flag);

        void getImSigSuccess(ImSig imSig);

        void uploadHeartFail();

        /**
         * Gets the whole HttpResult rather than only the PayData, so the page can also read the
         * reply's code and message.
         */
        void paySuccess2(HttpResult<PayData> payData);

        void sureExitRoom();

        /**
         * Takes a code and a message only, unlike IView's three-argument showError.
         */
        void showError2(int code, String msg);
    }
}
