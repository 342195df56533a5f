/*
 * Fetches the app's startup configuration from the server, caches what it returns (base URL, a
 * server-type flag, package gender, agreement texts, splash advertisement) and reports 1 for
 * success or 0 for failure through a MsgCallback. init forces a fresh request and first clears the
 * cached URL and flag. isInit requests only while the cached flag is still -1 and otherwise
 * answers 1 at once. The static requestIng and startLoadTime flags allow one request at a time,
 * but a request older than 30 seconds no longer blocks a new one. Failed requests are retried
 * after 3 seconds, and splash images are downloaded by AdvertiseService only when the cached copy
 * is missing or stale.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.callenia.baselibrary.bean.UrlRequest;
import com.callenia.baselibrary.bean.UrlRespond;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.bean.bannerList;
import com.callenia.baselibrary.eventbus.EventUpdatePhoneBt;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.FileUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.SystemUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.mvp.presenter.FindPresenter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.service.AdvertiseService;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.ToastUtil;

public class FishInitManager {
    /**
     * Failed responses since the last init; a retry is scheduled only while this stays below 3.
     */
    private static int count=0;
    /**
     * Start time of the most recent request, read by loadOutTime.
     */
    private static long startLoadTime;
    /**
     * Callback from the latest request call; when set, results go to it rather than to the
     * callback captured by startRequest.
     */
    private static MsgCallback mBack;
    private static boolean requestIng;
    private static FishInitManager ourInstance;

    private FishInitManager() {

    }

    /**
     * All state lives in static fields, so the instance only gives callers a shared entry point.
     */
    public static FishInitManager getInstance() {
        if (ourInstance == null) {
            synchronized (FishInitManager.class) {
                ourInstance = new FishInitManager();
            }
        }
        return ourInstance;
    }

    /**
     * For example, a request started at time t gives false at t+29999 ms and true at t+30000 ms,
     * so a request with no answer stops blocking after 30 seconds.
     */
    private boolean loadOutTime() {
        long current = System.currentTimeMillis();
        long delta = current - startLoadTime;
        return delta >= 30000;
    }

    /**
     * Clears mBack and sets requestIng before starting, so request calls made meanwhile get the
     * loading toast instead of a second request.
     */
    public void init(Activity context) {
        count = 0;
        mBack = null;

        RetrofitHelper.INSTANCE.reset();

        InitConfig.mBaseUrl = null;
        AppUtils.cacheBaseUrl(context, null);
        AppUtils.cacheCheckIos(context, -1);
        CacheData.INSTANCE.setVipAgreement("");
        requestIng = true;
        startLoadTime = System.currentTimeMillis();
        startRequest(context,null);
    }

    /**
     * 如果点击后已经在发请求  这里要等上次的返回结果  所以同一时刻 只允许一次请求
     */
    public void isInit(Activity activity, MsgCallback callback){
        //-1的时候 要访问
        int checkState = AppUtils.getCheckIos(activity);
        // The flag is -1 until a successful response caches the server's value, because init,
        // request and failures leave it at -1.
        if (checkState == -1) {
            request(activity,callback);
        } else {
            if (callback != null) {
                callback.onUpdate(1);
            }
        }
    }

    /**
     * mBack is replaced even when this call is then refused, so the request already in flight
     * reports to the most recent caller.
     */
    private synchronized void request(Activity activity, MsgCallback call) {
        synchronized (FishInitManager.class) {
            mBack = call;

            // Drops a stuck in-flight flag once the 30-second window has passed.
            if(loadOutTime())requestIng=false;

            if (requestIng) {
                AppUtil.showToast(activity,"正在加载中，请稍候！");
                return;
            }
            if (activity == null) {
                activity = ZyBaseAgent.getActivity();
            }
            requestIng = true;

            // Sets the flag back to -1 so isInit keeps requesting until this request succeeds.
            AppUtils.cacheCheckIos(activity, -1);
            startLoadTime = System.currentTimeMillis();

            RetrofitHelper.INSTANCE.reset();

            startRequest(activity,call);
        }
    }

    private void startRequest(final Activity context,MsgCallback callback) {
        // Shared by the first request and every retry; both callbacks clear requestIng before
        // doing anything else.
        RequestBack back = new RequestBack() {
            @Override
            public void onFail(String msg, int code, int subCode) {
                // Cleared first so the delayed retry below is not refused as already loading.
                requestIng = false;
                //当次调用接收结果
                if (mBack != null) {
                    mBack.onUpdate(0);
                } else if (callback != null) {
                    callback.onUpdate(0);
                }
                count++;
                ToastUtil.showToast(context,msg);
                // Trace: the first failure makes count 1 and retries, the second makes it 2 and
                // retries, the third makes it 3 and stops; a retry is skipped if another request
                // started during the 3-second wait.
                if (count < 3) {
                    ZyBaseAgent.HANDLER.postDelayed(() -> {
                        if (!requestIng) request(context,callback);
                    }, 3000);
                }
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int subCode) {
                super.onSuccess(data, msg, code, subCode);
                UrlRespond result = (UrlRespond) data;
                requestIng = false;

                // A null response leaves the cached flag at -1 and calls no callback, so isInit
                // will request again.
                if (result == null) return;

                //缓存数据
                int ios = result.getA();
                // Flag 0 turns the check-server setting off; any other value turns it on.
                if(ios==0)CacheData.INSTANCE.setCheckServer(false);
                else CacheData.INSTANCE.setCheckServer(true);
                //显示手机号登录按钮
                initShowPhoneLogin(ios);
                String url = result.getB();
                // An empty URL falls back to one of two fixed addresses chosen by the flag; a URL
                // from the server gets a trailing slash added.
                if (TextUtils.isEmpty(url)) {
                    if(ios==0)url = "https://api.service.example/";
                    else url = "https://check.service.example/";
                } else {
                    url += "/";
                }

                Log.d("ZyDomestic_", "ZyDomestic_服务器类型:" + ios + " 男女包：" + result.getG() + " url:" + url);

                AppUtils.cacheBaseUrl(context, url);
                // Once this flag is stored, isInit answers 1 without a new request.
                AppUtils.cacheCheckIos(context, ios);
                AppUtils.cachePkgGender(context, result.getG());

                //隐私保护和用户协议
                AppUtils.cacheProtect(context, result.getD());
                AppUtils.cacheUserService(context, result.getE());
                AppUtils.cacheChargeProtect(context, result.getF());
                CacheData.INSTANCE.setVipAgreement(result.getH());

                //下载广告图
                downLoadAdvertiseNew(context, result);


                RetrofitHelper.INSTANCE.reset();

                //请求成功，显示请求的状态
                if (mBack != null) {
                    mBack.onUpdate(1);
                } else if (callback != null) {
                    callback.onUpdate(1);
                }
            }
        };

        FindPresenter mCheckPresenter = new FindPresenter();
        // Sends the app version from SystemUtil along with a fixed channel string.
        UrlRequest request = new UrlRequest(0L, SystemUtil.getAppVer(context), "ui4_bdsxl_baidu");
        mCheckPresenter.getCheckIos(request, back);
    }

    /**
     * 华为包的服务器 隐藏手机号登录按钮
     */
    private void initShowPhoneLogin(int ios){
        // Acts only in the mode InitConfig reports: flag 0 shows the phone login button and any
        // other value hides it, and an event carrying the raw flag tells listeners to update.
        if(InitConfig.isHuaweiCheckServer()){
            if(ios==0){
                CacheData.INSTANCE.setShowPhoneLogin(true);
            } else {
                CacheData.INSTANCE.setShowPhoneLogin(false);
            }
            EventUpdatePhoneBt updatePhoneBt = new EventUpdatePhoneBt();
            updatePhoneBt.setState(ios);
            EventBus.getDefault().post(updatePhoneBt);
        }
    }

    /**
     * 未登录进来的下载闪屏广告图
     */
    private void downLoadAdvertiseNew(Context context, final UrlRespond responds) {
        // An empty image clears all splash data and deletes the cached file, so no stale splash
        // stays on disk.
        if (TextUtils.isEmpty(responds.getI())) {
            LogUtil.d("FishManger---下载广告图---" + "活动图片为空--清除当前活动缓存");
            //未登录清除，活动闪屏缓存广告图信息
            CacheData.INSTANCE.setAdvertisePictureUrl("");
            CacheData.INSTANCE.setAdvertiseExpirationTime("");
            CacheData.INSTANCE.setAdvertiseJumpUrl("");
            FileUtil.deleteFile(Environment.getExternalStorageDirectory() + "/yidui_splash/advertise.jpg");
            return;
        }
        LogUtil.d("未登录---闪屏图片不为空---" + responds.getI() + "\n--跳转链接--" + responds.getK() + "--活动时间--" + responds.getJ());
        // The jump URL is replaced or cleared before the image download, so it matches the new
        // image.
        if (TextUtils.isEmpty(responds.getK())) {
            //未登录清除跳转详情
            CacheData.INSTANCE.setAdvertiseJumpUrl("");
        } else {
            CacheData.INSTANCE.setAdvertiseJumpUrl(responds.getK());
        }
        //下载广告图
        downLoadAdvertisePicture(context, responds.getI(), responds.getJ());
    }

    /**
     * 登录后动态配置接口
     */
    public void downLoadAdvertiseHome(Context context, bannerList data) {
        // A null or empty list clears the splash cache in the same way as the logged-out path
        // above.
        if (data == null || data.getD() == null ||data.getD().isEmpty()) {
            LogUtil.d("HomeActivity---下载广告图---" + "活动闪屏图片为空--清除当前闪屏缓存");
            //清除当前缓存的广告图信息
            CacheData.INSTANCE.setAdvertisePictureUrl("");
            CacheData.INSTANCE.setAdvertiseExpirationTime("");
            CacheData.INSTANCE.setAdvertiseJumpUrl("");
            FileUtil.deleteFile(Environment.getExternalStorageDirectory() + "/yidui_splash/advertise.jpg");
            return;
        }
        // Only the first banner in the list is used.
        banner resultBean=data.getD().get(0);
        LogUtil.d("HomeActivity---闪屏图片不为空---" + resultBean);
        if(resultBean==null)return;

        // A banner without an image returns without clearing the cache, unlike the empty-list
        // case.
        if (TextUtils.isEmpty(resultBean.getImg())) {
            return;
        }

        if (TextUtils.isEmpty(resultBean.getUrl())) {
            CacheData.INSTANCE.setAdvertiseJumpUrl("");
        } else {
            CacheData.INSTANCE.setAdvertiseJumpUrl(resultBean.getUrl());
        }
        //下载广告图
        downLoadAdvertisePicture(context, resultBean.getImg(), resultBean.getExpireTime());
    }

    /**
     * 下载闪屏广告图
     */
    public void downLoadAdvertisePicture(Context context, String pictureUrl, String expirationTime) {
        // Falls back to the application context because starting the service needs a Context.
        if (context == null) {
            context = ZyBaseAgent.getApplication();
        }
        String path = Environment.getExternalStorageDirectory() + "/yidui_splash/advertise.jpg";
        String advertiseUrl = CacheData.INSTANCE.getAdvertisePictureUrl();
        File advertiseFile = new File(path);
        // Skips the download only when the file exists and its cached URL equals the new one; the
        // cached URL is not updated here.
        if (advertiseFile.exists() && advertiseUrl.equals(pictureUrl)) {
            //已缓存并且url一致不需要重新下载图片
            LogUtil.d("不需要下载广告图---" + path + "---" + advertiseUrl);
        } else {
            //url不一致需要重新下载图片
            LogUtil.d("需要下载广告图---" + path + "---" + advertiseUrl);
            startAdvertiseService(context, pictureUrl, expirationTime);
        }
    }

    private void startAdvertiseService(Context context, String url, String expirationTime) {
        // AdvertiseService gets the image URL and expiration time as extras under these keys.
        Intent intent = new Intent(context, AdvertiseService.class);
        intent.putExtra("advUrl", url);
        intent.putExtra("advExceptionTime", expirationTime);
        context.startService(intent);
    }
}
