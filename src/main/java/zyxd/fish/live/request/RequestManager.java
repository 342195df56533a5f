/*
 * Gathers the app's network calls as static methods. Each one builds or receives a request bean,
 * often filling in the signed-in user's id from CacheData, AppUtils or AppUtil, and sends it
 * through RetrofitHelper's service. The call runs through one chain: SchedulerUtils.ioToMain, then
 * retryWhen with a fresh RetryWithDelay, then a subscribe whose success lambda passes the result
 * with a null throwable and whose error lambda passes a null result with the throwable. Most
 * methods hand both outcomes to one of three RequestManagerBack.callback forms, chosen by whether
 * the caller supplies an int flag, only a tag, or an Activity; four methods call RequestBack
 * directly and updateChatV2 only logs. Every method returns void before the response arrives, so
 * results reach callers only through RequestBack, and some calls also show or close the shared
 * MyLoadViewManager loading view.
 */
package zyxd.fish.live.request;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.AddBlack;
import com.callenia.baselibrary.bean.CancelFollow;
import com.callenia.baselibrary.bean.ContactInviteRequest;
import com.callenia.baselibrary.bean.EditUserDetailRequest;
import com.callenia.baselibrary.bean.FindPicOrVideo;
import com.callenia.baselibrary.bean.Follow;
import com.callenia.baselibrary.bean.Heart;
import com.callenia.baselibrary.bean.HelloContentAdviceListRequest;
import com.callenia.baselibrary.bean.HomeFollow;
import com.callenia.baselibrary.bean.IntimacyRequest;
import com.callenia.baselibrary.bean.Location;
import com.callenia.baselibrary.bean.ModifyUserInfo;
import com.callenia.baselibrary.bean.OpenGuardRequest;
import com.callenia.baselibrary.bean.OrderRequest;
import com.callenia.baselibrary.bean.OrderStateRequest;
import com.callenia.baselibrary.bean.PersonaDynamicRequest;
import com.callenia.baselibrary.bean.PersonaRequest;
import com.callenia.baselibrary.bean.QuickTipsRequest;
import com.callenia.baselibrary.bean.RechargeData;
import com.callenia.baselibrary.bean.RelationRequest;
import com.callenia.baselibrary.bean.ReportRequest;
import com.callenia.baselibrary.bean.Request;
import com.callenia.baselibrary.bean.RequestDataOne;
import com.callenia.baselibrary.bean.RequestOnlineUserBean;
import com.callenia.baselibrary.bean.ResetAccountRequest;
import com.callenia.baselibrary.bean.RespondOnlineUserList;
import com.callenia.baselibrary.bean.SayHelloInfo;
import com.callenia.baselibrary.bean.SendGift;
import com.callenia.baselibrary.bean.UserIdRequest;
import com.callenia.baselibrary.bean.ContactDetailsRequest;
import com.callenia.baselibrary.bean.UploadPersonImage;
import com.callenia.baselibrary.bean.UserId;
import com.callenia.baselibrary.bean.UserInfoRequest;
import com.callenia.baselibrary.bean.UserRequest;
import com.callenia.baselibrary.bean.VideoCall;
import com.callenia.baselibrary.bean.VideoConfig;
import com.callenia.baselibrary.bean.bannerRequest;
import com.callenia.baselibrary.bean.delHelloContentRequest;
import com.callenia.baselibrary.bean.likeDynamicRequest;
import com.callenia.baselibrary.bean.publishDynamicRequest;
import com.callenia.baselibrary.bean.sendImMessageRequest;
import com.callenia.baselibrary.bean.sendchatupHttpResult;
import com.callenia.baselibrary.bean.sendchatupHttpResultV2;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ToastUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.http.function.RetryWithDelay;
import zyxd.fish.live.http.rx.SchedulerUtils;
import zyxd.fish.live.manager.InitConfig;
import zyxd.fish.live.mvp.bean.User;
import zyxd.fish.live.page.HomeManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * 网络请求统一管理
 */
public class RequestManager {


    // 发送自动打招呼信息
    public static void sendAutoSayHello(sendchatupHttpResultV2 autoHelloRequest, Object requestTag, int flag, RequestBack requestBack) {
        // The caller's sendchatupHttpResultV2 is sent as is, and toString is called on it for the
        // log first. A null request therefore throws a NullPointerException here, before any
        // network call, and no callback runs.
        LogUtil.logLogic("发送自动打招呼信息" + autoHelloRequest.toString());
        // This chain is the pattern the other methods repeat. sendAutoHelloInfo yields a stream
        // and ioToMain is applied to it. retryWhen passes failures to a new RetryWithDelay, and
        // subscribe starts the request. A failure reaches the error lambda only after
        // RetryWithDelay stops resubscribing, and each resubscription sends the request again.
        RetrofitHelper.INSTANCE.service().sendAutoHelloInfo(autoHelloRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "发送自动打招呼信息", null, requestTag, flag), throwable -> {
                    // The failure path passes the same label, tag and flag as the success path, so
                    // the two outcomes differ only in which of result and throwable is null.
                    RequestManagerBack.callback(null, requestBack, "发送自动打招呼信息", throwable, requestTag, flag);
                });
    }

    /**
     * 获取自动打招呼信息
     */
    public static void getSayHelloInfo(Object requestTag, int flag, RequestBack requestBack) {
        // Takes the current id from AppUtils. requestHelloInfo below reaches the same
        // getmyHelloContentListV2 endpoint, but with AppUtil's id and a callback without a flag.
        long userId = AppUtils.getUserId();
        UserIdRequest request = new UserIdRequest(userId);
        LogUtil.logLogic("获取自动打招呼信息" + request.toString());
        RetrofitHelper.INSTANCE.service().getmyHelloContentListV2(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result,
                                requestBack, "获取自动打招呼信息", null, requestTag, flag),
                        throwable -> RequestManagerBack.callback(null, requestBack,
                                "获取自动打招呼信息", throwable, requestTag, flag));
    }

    /**
     * 获取页面基本信息
     */
    public static void getChatPageBaseInfo(QuickTipsRequest request, Object requestTag, int flag, RequestBack requestBack) {
        // Shows the shared loading view on ZyBaseAgent's current activity before sending. Both
        // lambdas close it, so any outcome that reaches the subscriber dismisses it.
        MyLoadViewManager.getInstance().show(ZyBaseAgent.getActivity());
        LogUtil.logLogic("用户基本信息" + request.toString());
        IMNLog.e("");
        RetrofitHelper.INSTANCE.service().getImPageInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // The view is closed before the callback, so the callback runs after the
                    // loading view has already been dismissed.
                    MyLoadViewManager.getInstance().close();
                    LogUtil.logLogic("用户基本信息xx：" + result.toString());
                    LogUtil.logLogic("发起获取页面请求消息 成功");
                    // The success path logs result.toString above. Both log lines run before the
                    // callback, so the result appears in the log even if the callback throws.
                    RequestManagerBack.callback(result, requestBack, "用户基本信息", null, requestTag, flag);
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    LogUtil.logLogic("发起获取页面请求消息 失败");
                    RequestManagerBack.callback(null, requestBack, "用户基本信息", throwable, requestTag, flag);
                });
    }

    /**
     * 上报IM对话消息信息
     */
    public static void reportIMMessage(sendImMessageRequest imMessage, Object requestTag, int flag, RequestBack requestBack) {
        LogUtil.logLogic("上报消息信息" + imMessage.toString());
        // Chat messages are reported one per call through sendImMessageV2. A resubscription by
        // RetryWithDelay reports the same message again.
        RetrofitHelper.INSTANCE.service().sendImMessageV2(imMessage)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("上报消息信息" + "成功");
                    // 提示信息
                    if (result != null && result.getCode() != 0) {
                        ToastUtil.showToast(result.getMsg());
                    }
                    // Runs for zero and non-zero codes alike. The toast above is the only place
                    // here that reacts to a non-zero code, so callers must check the code
                    // themselves. For example, code 1 with msg "x" shows "x" and still arrives
                    // here as a success.
                    RequestManagerBack.callback(result, requestBack, "上报消息信息", null, requestTag, flag);
                }, throwable -> {
                    LogUtil.logLogic("上报消息信息" + "_失败");
                    RequestManagerBack.callback(null, requestBack, "上报消息信息", throwable, requestTag, flag);
                });
    }

    // 上报礼物送礼信息
    public static void reportGift(SendGift request, Object requestTag, int flag, RequestBack requestBack) {
        LogUtil.logLogic("上报礼物信息" + request.toString());
        // The SendGift body is built by the caller and sent unchanged. If RetryWithDelay
        // resubscribes, the same gift report is sent again.
        RetrofitHelper.INSTANCE.service().sendGift(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "上报礼物信息", null, requestTag, flag),
                        throwable -> {
                            RequestManagerBack.callback(null, requestBack, "上报礼物信息", throwable, requestTag, flag);
                        });
    }

    //获取礼物信息
    public static void requestGiftList(Object requestTag, int flag, RequestBack requestBack) {
        // The gift list is keyed by the cached current user only, wrapped in the mvp User bean
        // that requestImSign also uses.
        long userId = CacheData.INSTANCE.getMUserId();
        User request = new User(userId);
        LogUtil.logLogic("获取礼物信息" + request.toString());
        RetrofitHelper.INSTANCE.service().getGiftList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "获取礼物信息", null, requestTag, flag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "获取礼物信息", throwable, requestTag, flag));
    }

    // 发送华为授权
    public static void requestMoreUser(int status, Object requestTag, RequestBack requestBack) {
        // Same endpoint and label as the next method, but this one takes the id from AppUtil and
        // sends status unchanged, without the InitConfig override.
        RequestDataOne request = new RequestDataOne(AppUtil.getUserId(), status);
        LogUtil.logLogic("发送华为授权" + request.toString());
        RetrofitHelper.INSTANCE.service().sendHuaWeiAuthor(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("h华为授权失败:" + result.toString());
                    RequestManagerBack.callback(result, requestBack, "发送华为授权", null, requestTag);
                }, throwable -> RequestManagerBack.callback(null, requestBack, "发送华为授权", throwable, requestTag));
    }

    // 发送华为授权
    public static void sendHuaWeiAuthor(int status, Object requestTag, RequestBack requestBack) {
        // 欢迎弹窗无法展示时，状态固定为1
        if (InitConfig.isUnAvailableShowWellComeDialog()) {
            // Reassigning the parameter only affects this call. The request is built after this
            // check, so it carries the adjusted value: an incoming 0 is sent as 1 in that case,
            // and otherwise it is sent as passed.
            status = 1;
        }
        // Unlike the previous method, the user id comes from CacheData.
        RequestDataOne request = new RequestDataOne(CacheData.INSTANCE.getMUserId(), status);
        LogUtil.logLogic("发送华为授权华为授权状态请求数据：" + request.toString());
        LogUtil.logLogic("发送华为授权" + request.toString());
        RetrofitHelper.INSTANCE.service().sendHuaWeiAuthor(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("h华为授权失败:" + result.toString());
                    RequestManagerBack.callback(result, requestBack, "发送华为授权", null, requestTag);
                }, throwable -> RequestManagerBack.callback(null, requestBack, "发送华为授权", throwable, requestTag));
    }

    // 发送自定义招呼男生
    public static void sendCustomHelloBoy(sendchatupHttpResult request, Object requestTag, RequestBack requestBack) {
        LogUtil.logLogic("发送自定义招呼，男" + request.toString());
        // The male and female variants take different beans and endpoints (sendchatuplist2 here,
        // sendchatuplistV4 below), and each reports under its own label without a flag.
        RetrofitHelper.INSTANCE.service().sendchatuplist2(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "发送自定义招呼，男", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "发送自定义招呼，男", throwable, requestTag));
    }

    //发送自定义招呼女生
    public static void sendCustomHelloGirl(sendchatupHttpResultV2 request, Object requestTag, RequestBack requestBack) {
        LogUtil.logLogic("发送自定义招呼，女" + request.toString());
        // Sends the caller's sendchatupHttpResultV2 body, the same bean type sendAutoSayHello
        // uses, but to a different endpoint and with the callback form without a flag.
        RetrofitHelper.INSTANCE.service().sendchatuplistV4(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("发送自定义招呼，女" + "结果：" + result.toString());
                    RequestManagerBack.callback(result, requestBack, "发送自定义招呼，女", null, requestTag);
                }, throwable -> RequestManagerBack.callback(null, requestBack, "发送自定义招呼，女", throwable, requestTag));
    }

    // 获取自定义招呼
    public static void requestHelloInfo(Object requestTag, RequestBack requestBack) {
        // Hits the same endpoint as getSayHelloInfo. The only differences are the id source and
        // the callback form without a flag.
        long userId = AppUtil.getUserId();
        UserIdRequest request = new UserIdRequest(userId);
        LogUtil.logLogic("获取自定义招呼" + request.toString());
        RetrofitHelper.INSTANCE.service().getmyHelloContentListV2(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "获取自定义招呼", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "获取自定义招呼", throwable, requestTag));
    }

    //获取每日缘分
    public static void requestDailyLuck(Object requestTag, RequestBack requestBack) {
        // Daily-luck data comes from getchatuplist, keyed only by the current user's id from
        // AppUtil.
        UserIdRequest request = new UserIdRequest(AppUtil.getUserId());
        LogUtil.logLogic("获取每日缘分" + request.toString());
        RetrofitHelper.INSTANCE.service().getchatuplist(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "获取每日缘分", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "获取每日缘分", throwable, requestTag));
    }

    // 发送动态视频
    public static void publishDynamicVideo(publishDynamicRequest request, Object requestTag, RequestBack requestBack) {
        LogUtil.logLogic("发布动态视频" + request.toString());
        // Sends a caller-built publishDynamicRequest. uploadDynamicImg below builds its own with
        // media type 2 and a separate endpoint.
        RetrofitHelper.INSTANCE.service().publishDynamicVideo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "发布动态视频", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "发布动态视频", throwable, requestTag));
    }

    //  更新动态点赞
    public static void updateDynamicLike(long targetUserId, String requestId, int status, Object requestTag, RequestBack requestBack) {
        long userId = CacheData.INSTANCE.getMUserId();
        // The like request is keyed by the cached user id and requestId. status is passed through
        // exactly as the caller gives it.
        likeDynamicRequest request = new likeDynamicRequest(userId, requestId, status);
        LogUtil.logLogic("更新动态点赞" + request.toString());
        RetrofitHelper.INSTANCE.service().getlikeDynamic(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "更新动态点赞", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "更新动态点赞", throwable, requestTag));
    }

    //  更新动态点赞
    public static void updateDynamicLike(likeDynamicRequest likeDynamicRequest, Object requestTag, RequestBack requestBack) {
        CacheData.INSTANCE.getMUserId();
        // This overload is for callers that already hold a likeDynamicRequest. It sends that
        // request unchanged to the same getlikeDynamic endpoint and uses the same label as the
        // overload above.
        LogUtil.logLogic("更新动态点赞" + likeDynamicRequest.toString());
        RetrofitHelper.INSTANCE.service().getlikeDynamic(likeDynamicRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "更新动态点赞", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "更新动态点赞", throwable, requestTag));
    }

    /**
     * 获取用户个人主页动态信息
     */
    public static void requestUserCentreDynamic(long targetUserId, int page, Object requestTag, RequestBack requestBack) {
        long userId = CacheData.INSTANCE.getMUserId();
        // Pairs the cached viewer id with targetUserId and page. Paging state lives with the
        // caller, which must advance page itself for each further request.
        PersonaDynamicRequest request = new PersonaDynamicRequest(userId, targetUserId, page);
        LogUtil.logLogic("获取个人主页动态信息" + request.toString());
        RetrofitHelper.INSTANCE.service().requestPersonaDynamic(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "获取个人主页动态信息", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "获取个人主页动态信息", throwable, requestTag));
    }


    /**
     * 上传地理位置信息
     */
    public static void uploadLocation(double latitude, double longitude, Object requestTag, RequestBack requestBack) {
        long userId = CacheData.INSTANCE.getMUserId();
        // Coordinates are sent as strings from String.valueOf. So 30.5 becomes "30.5", and a
        // magnitude below 0.001, such as 0.0001, becomes "1.0E-4".
        Location location = new Location(userId, String.valueOf(latitude), String.valueOf(longitude));
        LogUtil.logLogic("上传地理位置信息" + location.toString());
        RetrofitHelper.INSTANCE.service().uploadLocation(location)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "上传地理位置信息", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "上传地理位置信息", throwable, requestTag));
    }

    /**
     * 获取通话记录
     */
    public static void requestCallRecord(int pageIndex, Object requestTag, RequestBack requestBack) {
        long userId = CacheData.INSTANCE.getMUserId();
        // Reuses the HomeFollow bean to carry the cached user id and pageIndex for the call-record
        // list.
        HomeFollow follow = new HomeFollow(userId, pageIndex);
        LogUtil.logLogic("获取通话记录" + follow.toString());
        RetrofitHelper.INSTANCE.service().getCallRecordList(follow)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "获取通话记录", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "获取通话记录", throwable, requestTag));
    }

    /**
     * 获取聊天页面基本信息
     */
    public static void getImPageInfo(long targetUSerId, Object requestTag, RequestBack requestBack) {
        long userId = CacheData.INSTANCE.getMUserId();
        // Same getImPageInfo endpoint as getChatPageBaseInfo. This one builds the QuickTipsRequest
        // itself from the cached id and targetUSerId, shows no loading view, and uses the callback
        // without a flag.
        QuickTipsRequest request = new QuickTipsRequest(userId, targetUSerId);
        LogUtil.logLogic("获取聊天页面信息" + request.toString());
        RetrofitHelper.INSTANCE.service().getImPageInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "获取聊天页面信息", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "获取聊天页面信息", throwable, requestTag));
    }

    /**
     * 更新勿扰信息
     */
    public static void updateDisturbState(int status, Object requestTag, RequestBack requestBack) {
        long userId = CacheData.INSTANCE.getMUserId();
        // Only the user id and status are set, and the other five SayHelloInfo fields are left
        // null. The shared updateSayHello endpoint therefore receives just the do-not-disturb
        // status.
        SayHelloInfo info = new SayHelloInfo(userId, null, null,
                null, null, status, null);
        LogUtil.logLogic("更新勿扰信息" + info.toString());
        RetrofitHelper.INSTANCE.service().updateSayHello(info)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "更新勿扰信息", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "更新勿扰信息", throwable, requestTag));
    }

    /**
     * 获取亲密好友
     */
    public static void requestRelationFriends(Object requestTag, RequestBack requestBack) {
        long userId = CacheData.INSTANCE.getMUserId();
        // The two trailing constants are fixed here. getCloseList reaches the same getRelationList
        // endpoint with a RelationRequest built by the caller instead.
        RelationRequest request = new RelationRequest(userId, 5, 1);
        LogUtil.logLogic("获取亲密好友信息" + request.toString());
        RetrofitHelper.INSTANCE.service().getRelationList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "获取亲密好友信息", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "获取亲密好友信息", throwable, requestTag));
    }

    /**
     * 获取用户亲密度信息
     */
    public static void requestIntimacy(long targetUserId, Object requestTag, RequestBack requestBack) {
        long userId = CacheData.INSTANCE.getMUserId();
        // Intimacy is requested for the pair formed by the cached user and targetUserId, in that
        // order.
        IntimacyRequest request = new IntimacyRequest(userId, targetUserId);
        LogUtil.logLogic("获取用户亲密度信息" + request.toString());
        RetrofitHelper.INSTANCE.service().getIntimacy(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "获取用户亲密度信息", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "获取用户亲密度信息", throwable, requestTag));
    }

    /**
     * 获取用户背包信息
     */
    public static void requestPkgInfo(Object requestTag, RequestBack requestBack) {
        long userId = CacheData.INSTANCE.getMUserId();
        // The backpack query carries only the cached user id, wrapped in a UserId bean.
        UserId request = new UserId(userId);
        LogUtil.logLogic("获取用户背包信息" + request.toString());
        RetrofitHelper.INSTANCE.service().getUserPackage(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "获取用户背包信息", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "获取用户背包信息", throwable, requestTag));
    }

    /**
     * 获取用户个人主页信息
     */
    public static void requestUserInfo(long targetUserId, Object requestTag, RequestBack requestBack) {
        long userId = CacheData.INSTANCE.getMUserId();
        // Both ids are logged before the request is built. Unlike requestPersonaHome, which
        // returns early when either id is 0, this method sends whatever ids it has.
        LogUtil.logLogic("个人主页请求的用户ID= " + targetUserId + "我的id= " + userId);
        PersonaRequest request = new PersonaRequest(userId, targetUserId);
        LogUtil.logLogic("获取用户信息" + request.toString());
        RetrofitHelper.INSTANCE.service().getPersonaHome(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "获取用户信息", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "获取用户信息", throwable, requestTag));
    }

    /**
     * 上传动态图片
     */
    public static void uploadDynamicImg(long targetUserId, String pictureUrl, String dynamicPublishCopy, Object requestTag, RequestBack requestBack) {
        // mediaType 2：图片
        publishDynamicRequest request = new publishDynamicRequest(targetUserId, 2, pictureUrl, dynamicPublishCopy, "");
        // The request is built from targetUserId rather than the cached id, with an empty string
        // as its last field. It goes to sendDynamicImg, not to the publishDynamicVideo endpoint.
        LogUtil.logLogic("上传动态图片信息" + request.toString());
        RetrofitHelper.INSTANCE.service().sendDynamicImg(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "上传动态图片信息", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "上传动态图片信息", throwable, requestTag));
    }

    /**
     * 请求IM签名信息
     */
    public static void requestImSign(long target, Object requestTag, RequestBack requestBack) {
        // Requests the IM signature for the given id, which need not be the cached user. This is
        // one of the methods that log nothing before sending.
        User request = new User(target);
        RetrofitHelper.INSTANCE.service().getImSig(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "获取Im签名信息", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "获取Im签名信息", throwable, requestTag));
    }

    /**
     * 获取订单充值状态信息
     */
    public static void payWebResult(String orderId, Object requestTag, RequestBack requestBack) {
        // Queries the state of one order for the cached user. Each call is a single query, so a
        // caller that wants to poll must call again.
        OrderStateRequest stateRequest = new OrderStateRequest(CacheData.INSTANCE.getMUserId(), orderId);
        LogUtil.logLogic("获取订单充值状态信息" + stateRequest.toString());
        RetrofitHelper.INSTANCE.service().orderState(stateRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "获取订单充值状态信息", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "获取订单充值状态信息", throwable, requestTag));
    }

    /**
     * 发送心跳信息
     */
    public static void uploadHeart(long userId, Object requestTag, RequestBack requestBack) {
        // Apart from userId, every field is a constant. Each heartbeat body for a given user is
        // therefore identical, and the literal string is sent exactly as written.
        Heart heart = new Heart(userId, 0L, 0, "", "2.1.32");
        RetrofitHelper.INSTANCE.service().userHeart(heart)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(jsonObject -> RequestManagerBack.callback(jsonObject, requestBack, "获取心跳信息", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "获取心跳信息", throwable, requestTag));

    }

    // 获取订单信息,礼物类型
    public static void requestGiftOrder(long userId, int type, int productId, Object requestTag, RequestBack requestBack) {
        // Arguments go into OrderRequest in the order userId, type, productId. requestOrder below
        // fills the same constructor in the order userId, id, type.
        OrderRequest request = new OrderRequest(userId, type, productId);
        LogUtil.logLogic("获取订单信息gift::" + request.toString());
        RetrofitHelper.INSTANCE.service().saveOrderGift(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("获取订单信息gift:" + "ok");
                    RequestManagerBack.callback(result, requestBack, "获取订单信息gift:", null, requestTag);
                }, throwable -> {
                    LogUtil.logLogic("获取订单信息gift:" + "fail");
                    RequestManagerBack.callback(null, requestBack, "获取订单信息gift:", throwable, requestTag);
                });
    }

    // 获取订单信息
    public static void requestOrder(long userId, int id, int type, Object requestTag, RequestBack requestBack) {
        // The loading view is shown on whatever activity ZyBaseAgent hands to this lambda. Both
        // lambdas below close it once the order request ends.
        ZyBaseAgent.getActivity(activity -> MyLoadViewManager.getInstance().show(activity));
        OrderRequest request = new OrderRequest(userId, id, type);
        LogUtil.logLogic("获取订单信息 " + request.toString());
        RetrofitHelper.INSTANCE.service().saveOrders(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(result, requestBack, "获取订单信息", null, requestTag);
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(null, requestBack, "获取订单信息", throwable, requestTag);
                });
    }

    // 获取充值信息
    public static void requestRechargeInfo(long targetId, Object requestTag, int type, RequestBack requestBack) {
        // targetId and type go straight into RechargeData. Nothing is logged, and the cached user
        // id is not added.
        RechargeData request = new RechargeData(targetId, type);
        RetrofitHelper.INSTANCE.service().getRechargeInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "获取充值信息", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "获取充值信息", throwable, requestTag));
    }

    // 获取首页tab标签
    public static void requestTabIndex(long targetId, Object requestTag, RequestBack requestBack) {
        UserId request = new UserId(targetId);
        // Home tab labels are fetched for whatever id the caller passes, with the tag-only
        // callback.
        RetrofitHelper.INSTANCE.service().getHomeTableList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "获取首页标签", null, requestTag),
                        throwable -> RequestManagerBack.callback(null, requestBack, "获取首页标签", throwable, requestTag));
    }

    /**
     * 召回初始化
     **/
    public static void getInitShow(Activity activity, String channel, Object requestTag, RequestBack requestBack) {
        long userId = CacheData.INSTANCE.getMUserId();
        // Recall initialisation sends the channel string with the cached user id. Both outcomes go
        // to the Activity-taking callback, so the activity travels with the result.
        Request initRequest = new Request(channel, userId);
        LogUtil.logLogic("召回初始化" + initRequest.toString());
        RetrofitHelper.INSTANCE.service().getInitShow(initRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("召回初始化" + "请求成功");
                    LogUtil.logLogic("召回初始化" + result.getCode() + " " + result.toString());
                    RequestManagerBack.callback(activity, result, requestBack, "召回初始化", null, requestTag);
                }, throwable -> {
                    LogUtil.logLogic("召回初始化" + "请求失败");
                    RequestManagerBack.callback(activity, null, requestBack, "召回初始化", throwable, requestTag);
                });
    }

    /**
     * 应用启动初始化
     */
    public static void getSyncUserStartApp(long userId, Object requestTag, RequestBack requestBack) {
        // Startup sync uses the caller's userId rather than CacheData. Unlike most calls here, it
        // writes to LogUtil.d instead of logLogic.
        UserIdRequest request = new UserIdRequest(userId);
        LogUtil.d("应用启动初始化" + request.toString());
        RetrofitHelper.INSTANCE.service().getSyncUserStartAppTwo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("应用启动初始化" + result.getCode() + " " + result.toString());
                    RequestManagerBack.callback(result, requestBack, "应用启动初始化", null, requestTag);
                }, throwable -> RequestManagerBack.callback(null, requestBack, "应用启动初始化", throwable, requestTag));
    }

    /**
     * 获取微信授权信息
     */
    public static void getWxAuthor(Activity activity, long userId, String packageName, Object requestTag, RequestBack requestBack) {
        // Reuses bannerRequest to pair the user id with the caller's package name for the
        // authorisation lookup.
        bannerRequest authorRequest = new bannerRequest(userId, packageName);
        LogUtil.d("获取微信授权信息" + authorRequest.toString());
        RetrofitHelper.INSTANCE.service().getwechatAuthorTwo(authorRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("获取微信授权信息" + result.getCode() + " " + result.toString());
                    RequestManagerBack.callback(activity, result, requestBack, "获取微信授权信息", null, requestTag);
                }, throwable -> RequestManagerBack.callback(activity, null, requestBack, "获取微信授权信息", throwable, requestTag));
    }

    /**
     * 获取横幅展示信息
     */
    public static void getBannerList(Activity activity, long userId, Object requestTag, RequestBack requestBack) {
        // The package name here is a fixed literal, not an argument, so every banner request
        // carries the same package value.
        bannerRequest request = new bannerRequest(userId, "com.evmerel.bdsxl");
        LogUtil.d("获取横幅展示信息" + request.toString());
        RetrofitHelper.INSTANCE.service().getBannerList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("获取横幅展示信息" + result.getCode() + " " + result.toString());
                    // Skips RequestManagerBack: data, msg and code go straight to onSuccess with 0
                    // as the last argument. On failure, onFail receives the label joined to the
                    // throwable's message, with code -1. For example, the message "timeout" gives
                    // "获取横幅展示信息timeout", and a null message gives the label followed by "null".
                    requestBack.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
                }, throwable -> requestBack.onFail("获取横幅展示信息" + throwable.getMessage(), -1, 0));
    }

    /**
     * 获取飘屏展示信息
     */
    public static void getScreenInfo(Activity activity, long userId, Object requestTag, RequestBack requestBack) {
        UserId request = new UserId(userId);
        LogUtil.d("获取飘屏展示信息:" + request.toString());
        // Built like getBannerList but keyed by a UserId bean. Results go directly to requestBack
        // in the same way.
        RetrofitHelper.INSTANCE.service().getBarrageNotifyContent(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("获取飘屏展示信息:" + result.getCode() + " " + result.toString());
                    // Same direct onSuccess/onFail handling as getBannerList: code -1 on failure
                    // and 0 as the last argument in both cases.
                    requestBack.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
                }, throwable -> requestBack.onFail("获取飘屏展示信息" + throwable.getMessage(), -1, 0));
    }

    /**
     * 获取电视墙展示信息
     */
    public static void getTvInfo(Activity activity, long userId, Object requestTag, RequestBack requestBack) {
        UserId request = new UserId(userId);
        LogUtil.d("获取电视墙展示信息:" + request.toString());
        // Same shape as getScreenInfo, but the endpoint is getTVNotifyContent.
        RetrofitHelper.INSTANCE.service().getTVNotifyContent(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("获取电视墙展示信息:" + result.getCode() + " " + result.toString());
                    requestBack.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
                }, throwable -> requestBack.onFail("获取电视墙展示信息" + throwable.getMessage(), -1, 0));
    }

    /**
     * 是否邀请填写联系方式
     */
    public static void requestInviteContact(Activity context, long userId, long targetId, int type, Object requestTag, RequestBack requestBack) {
        // The invite query carries both ids and a type, and reports straight to requestBack like
        // the banner methods rather than through RequestManagerBack.
        ContactInviteRequest request = new ContactInviteRequest(userId, targetId, type);
        LogUtil.d("邀请填写联系方式:" + request.toString());
        RetrofitHelper.INSTANCE.service().askContactDetails(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("邀请填写联系方式2:" + result.getCode() + " " + result.toString());
                    requestBack.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
                }, throwable -> requestBack.onFail("邀请填写联系方式" + throwable.getMessage(), -1, 0));
    }

    /**
     * 获取联系方式
     */
    public static void requestContact(Activity activity, long userId, long targetId, int type, Object requestTag, RequestBack requestBack) {
        UserRequest request = new UserRequest(userId, targetId, type);
        // Builds a UserRequest from both ids and type. Nothing is logged, and the outcome goes
        // through the Activity-taking callback.
        RetrofitHelper.INSTANCE.service().viewContactDetails(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, requestBack, "获取联系方式", null, requestTag),
                        throwable -> RequestManagerBack.callback(activity, null, requestBack, "获取联系方式", throwable, requestTag));


    }

    /**
     * 获取在线用户
     */
    public static void requestLineUser(Activity activity, RequestOnlineUserBean request, Object requestTag, RequestBack requestBack) {
        LogUtil.d("获取在线用户:" + request.toString());
        RetrofitHelper.INSTANCE.service().onlineUserList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // The result is inspected before the callback. When its data carries a
                    // non-empty h string, that string goes to HomeManager as the new friend-invite
                    // URL. A null result, null data, or a null or empty h skips this step.
                    if (result != null) {
                        RespondOnlineUserList data = result.getData();
                        if (data != null) {
                            String h = data.getH();
                            if (!TextUtils.isEmpty(h)) {
                                LogUtil.logLogic("requestFloatPermission requestLineUser:" + h);
                                // 收到交友邀请地址时，交给首页设置
                                HomeManager.getInstance().setNewFriendInviteUrl(h);
                            }
                        }
                    }
                    // Runs whether or not h was forwarded, so HomeManager is already updated by
                    // the time the caller receives the list.
                    RequestManagerBack.callback(activity, result, requestBack, "获取在线用户", null, requestTag);
                }, throwable -> RequestManagerBack.callback(activity, null, requestBack, "获取在线用户", throwable, requestTag));


    }

    /**
     * 获取个人主页信息
     */
    public static void requestPersonaHome(Activity activity, long userId, long targetUserId, Object requestTag, RequestBack requestBack) {
        // Returns without calling requestBack when either id is 0, so the caller gets no callback
        // at all. For example, userId 0 with target 42 sends nothing and reports nothing.
        if (userId == 0 || targetUserId == 0) {
            return;
        }
        PersonaRequest request = new PersonaRequest(userId, targetUserId);
        LogUtil.logLogic("获取个人主页信息 请求：" + request.toString());
        RetrofitHelper.INSTANCE.service().getPersonaHome(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, requestBack, "获取个人主页信息", null, requestTag),
                        throwable -> RequestManagerBack.callback(activity, null, requestBack, "获取个人主页信息", throwable, requestTag));
    }

    /**
     * 加入黑名单
     */
    public static void addBlackList(Activity activity, long userId, long blackUserId, Object requestTag, RequestBack requestBack) {
        // Blacklists blackUserId for userId. There is no log and no loading view; the
        // Activity-taking callback carries both outcomes.
        AddBlack request = new AddBlack(userId, blackUserId);
        RetrofitHelper.INSTANCE.service().addBlackList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, requestBack, "加入黑名单", null, requestTag),
                        throwable -> RequestManagerBack.callback(activity, null, requestBack, "加入黑名单", throwable, requestTag));
    }

    /**
     * 编辑用户信息
     */
    public static void modifyUserInfo(Activity activity, ModifyUserInfo request, Object requestTag, RequestBack requestBack) {
        LogUtil.d("编辑用户信息请求信息:" + request.toString());
        // Sends the caller's ModifyUserInfo unchanged after logging it.
        RetrofitHelper.INSTANCE.service().modifyUserInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, requestBack, "编辑用户信息", null, requestTag),
                        throwable -> RequestManagerBack.callback(activity, null, requestBack, "编辑用户信息", throwable, requestTag));
    }

    /**
     * 获取用户编辑信息
     */
    public static void getEditDetailInfo(Activity activity, EditUserDetailRequest request, Object requestTag, RequestBack requestBack) {
        // s records the time before the request is sent. The success lambda logs the elapsed
        // milliseconds: a start at 1000 and a response at 1250 logs 250.
        long s = System.currentTimeMillis();
        RetrofitHelper.INSTANCE.service().getEditDetailInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // The elapsed time includes any retries made by RetryWithDelay, because s is
                    // captured before the first attempt.
                    LogUtil.d("请求耗时0：" + (System.currentTimeMillis() - s));

                    RequestManagerBack.callback(activity, result, requestBack, "获取用户编辑信息", null, requestTag);

                }, throwable -> RequestManagerBack.callback(activity, null, requestBack, "获取用户编辑信息", throwable, requestTag));
    }

    /**
     * 关注接口
     */
    public static void follow(Activity activity, Follow request, Object requestTag, RequestBack requestBack) {
        // follow and cancelFollow only forward caller-built beans. Neither logs, and both use the
        // Activity-taking callback with the caller's tag.
        RetrofitHelper.INSTANCE.service().follow(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, requestBack, "关注", null, requestTag),
                        throwable -> RequestManagerBack.callback(activity, null, requestBack, "关注", throwable, requestTag));
    }

    /**
     * 取消关注
     */
    public static void cancelFollow(Activity activity, CancelFollow cancelFollow, Object requestTag, RequestBack requestBack) {
        RetrofitHelper.INSTANCE.service().cancelFollow(cancelFollow)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, requestBack, "取消关注", null, requestTag),
                        throwable -> RequestManagerBack.callback(activity, null, requestBack, "取消关注", throwable, requestTag));
    }

    /**
     * 上传图片
     */
    public static void uploadImage(Activity activity, UploadPersonImage request, int positon, Object requestTag, RequestBack requestBack) {
        // Sends the caller's UploadPersonImage through uploadImg. The result is reported under the
        // label for image upload.
        RetrofitHelper.INSTANCE.service().uploadImg(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, requestBack, "上传图片", null, requestTag),
                        throwable -> RequestManagerBack.callback(activity, null, requestBack, "上传图片", throwable, requestTag));
    }

    /**
     * 获取相册
     */
    public static void getImageList(Activity activity, long userId, long targetId, Object requestTag, RequestBack requestBack) {
        // The third FindPicOrVideo field is always 1 here, so this method issues only that one
        // form of album request for the userId and targetId pair.
        FindPicOrVideo request = new FindPicOrVideo(userId, targetId, 1);
        RetrofitHelper.INSTANCE.service().getImageList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, requestBack, "获取相册", null, requestTag),
                        throwable -> RequestManagerBack.callback(activity, null, requestBack, "获取相册", throwable, requestTag));

    }

    //开通守护
    public static void requestGuard(Activity activity, long userId, long anthorId, int guardType, RequestBack requestBack) {
        OpenGuardRequest request = new OpenGuardRequest(userId, anthorId, guardType);

        LogUtil.d("开通守护", "--开通天数--" + guardType + "--请求参数--" + request);
        // The request is logged with guardType before sending, and the result is logged again in
        // the success lambda.
        RetrofitHelper.INSTANCE.service().openGuard(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("开通守护", "--接口结果--" + result);
                    // The guard and later Activity-based methods pass null as the tag, so no
                    // requestTag reaches the callback.
                    RequestManagerBack.callback(activity, result, requestBack, "开通守护", null, null);
                }, throwable -> RequestManagerBack.callback(activity, null, requestBack, "开通守护", throwable, null));
    }

    //拒绝守护
    public static void requestRefuseGuard(Activity activity, long requestUserId, long targetId, RequestBack requestBack) {
        // Reuses PersonaRequest to carry the requesting id and the target id for rejectGuard.
        PersonaRequest request = new PersonaRequest(requestUserId, targetId);

        LogUtil.d("拒绝守护", "--请求参数--" + request);
        RetrofitHelper.INSTANCE.service().rejectGuard(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("拒绝守护", "--接口结果--" + result);
                    RequestManagerBack.callback(activity, result, requestBack, "拒绝守护", null, null);
                }, throwable -> RequestManagerBack.callback(activity, null, requestBack, "拒绝守护", throwable, null));
    }

    //获取H5 url地址
    public static void getHtmlUrl(Activity activity, long requestUserId, RequestBack requestBack) {
        UserId request = new UserId(requestUserId);

        LogUtil.d("获取H5链接", "--请求参数--" + request);
        // The H5 link lookup sends only the requesting id in a UserId bean, and logs both the
        // request and the result.
        RetrofitHelper.INSTANCE.service().getHtmlUrl(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("获取H5链接", "--接口结果--" + result);
                    RequestManagerBack.callback(activity, result, requestBack, "获取H5链接", null, null);
                }, throwable -> RequestManagerBack.callback(activity, null, requestBack, "获取H5链接", throwable, null));
    }

    //搭讪或拍一拍
    public static void sendMsgDaSan(Activity activity, CancelFollow request, RequestBack requestBack) {
        // Reuses the CancelFollow bean as the body of the interact call, which serves both the
        // chat-up and the pat action.
        RetrofitHelper.INSTANCE.service().interact(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, requestBack, "搭讪或拍一拍", null, null),
                        throwable -> RequestManagerBack.callback(activity, null, requestBack, "搭讪或拍一拍", throwable, null));
    }

    //亲密列表
    public static void getCloseList(Activity activity, RelationRequest request, RequestBack requestBack) {
        // Same endpoint as requestRelationFriends, but the caller builds the RelationRequest, so
        // none of its fields are fixed here.
        RetrofitHelper.INSTANCE.service().getRelationList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, requestBack, "亲密列表：", null, null),
                        throwable -> RequestManagerBack.callback(activity, null, requestBack, "亲密列表：", throwable, null));
    }

    //搭讪助手 男号推荐
    public static void getAccostAideManList(Activity activity, UserIdRequest test, RequestBack requestBack) {
        // Shows the loading view through ZyBaseAgent's activity callback. Both lambdas close it
        // before forwarding the outcome.
        ZyBaseAgent.getActivity(iActivity -> MyLoadViewManager.getInstance().show(iActivity));
        RetrofitHelper.INSTANCE.service().getQuickAccostUserMan(test)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, result, requestBack, "上线通知推荐列表--男号：", null, null);
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, null, requestBack, "上线通知推荐列表--男号：", throwable, null);
                });
    }

    //上报上线通知客户端发送计费
    public static void updateChatV2(Follow follow) {
        // There is no RequestBack here, so the outcome of this billing report reaches no caller
        // and is only logged.
        LogUtil.d("上报上线通知按住录语音客户端发送--计费：", "请求参数：" + follow);
        RetrofitHelper.INSTANCE.service().updateChatV2(follow)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    MyLoadViewManager.getInstance().close();
                    LogUtil.d("上报上线通知按住录语音客户端发送--计费：", "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    LogUtil.d("上报上线通知按住录语音客户端发送--计费：", "异常结果：" + throwable.getMessage());
                });
    }

    //语音自定义招呼列表接口
    public static void getVoiceSignInfo(Activity activity, long userId, int voiceType, RequestBack requestBack) {
        HelloContentAdviceListRequest request = new HelloContentAdviceListRequest(userId, voiceType);
        // The voice greeting list is keyed by userId and voiceType, and no loading view is shown.
        RetrofitHelper.INSTANCE.service().getHelloContentAdviceList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, requestBack, "语音自定义招呼：", null, null),
                        throwable -> RequestManagerBack.callback(activity, null, requestBack, "语音自定义招呼：", throwable, null));
    }

    //周通话结算详情
    public static void weekCallDetail(Activity activity, bannerRequest request, RequestBack requestBack) {
        LogUtil.d("周通话结算详情：", "请求参数：" + request);
        // The request is logged before sending. The callback runs before the result log line, so
        // the log reflects the state after the callback.
        RetrofitHelper.INSTANCE.service().weekCallDetail(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, result, requestBack, "周通话结算详情：", null, null);
                    LogUtil.d("周通话结算详情：", "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, null, requestBack, "周通话结算详情：", throwable, null);
                    LogUtil.d("周通话结算详情：", "异常结果：" + throwable.getMessage());
                });
    }

    //设置视频价格
    public static void setVisualConfig(Activity activity, VideoConfig request, RequestBack requestBack) {
        LogUtil.d("设置视频价格：", "请求参数：" + request);
        // Same order as weekCallDetail: close the view, run the callback, then log the code and
        // msg or the throwable's message.
        RetrofitHelper.INSTANCE.service().setVideoConfig(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, result, requestBack, "设置视频价格：", null, null);
                    LogUtil.d("设置视频价格：", "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, null, requestBack, "设置视频价格：", throwable, null);
                    LogUtil.d("设置视频价格：", "异常结果：" + throwable.getMessage());
                });
    }

    /**
     * 申请注销
     */
    public static void applyLogout(Activity activity, ResetAccountRequest resetAccountRequest, RequestBack requestBack) {
        LogUtil.d("申请注销：", "请求参数：" + resetAccountRequest);
        // The cancellation application takes a ResetAccountRequest. recalledLogout below undoes it
        // with only a UserIdRequest.
        RetrofitHelper.INSTANCE.service().applyLogout(resetAccountRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, result, requestBack, "申请注销：", null, null);
                    LogUtil.d("申请注销：", "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, null, requestBack, "申请注销：", throwable, null);
                    LogUtil.d("申请注销：", "异常结果：" + throwable.getMessage());
                });
    }

    /**
     * 撤回注销
     */
    public static void recalledLogout(Activity activity, UserIdRequest resetAccountRequest, RequestBack requestBack) {
        LogUtil.d("撤回注销：", "请求参数：" + resetAccountRequest);
        // The withdrawal shares its label style, loading-view closing and logging order with
        // applyLogout.
        RetrofitHelper.INSTANCE.service().recalledLogout(resetAccountRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, result, requestBack, "撤回注销：", null, null);
                    LogUtil.d("撤回注销：", "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, null, requestBack, "撤回注销：", throwable, null);
                    LogUtil.d("撤回注销：", "异常结果：" + throwable.getMessage());
                });

    }

    //交换联系方式
    public static void exchangeConnect(PersonaDynamicRequest request, Object requestTag, int flag, RequestBack requestBack) {
        LogUtil.logLogic("交换联系方式" + request.toString());
        // Reuses the PersonaDynamicRequest bean as the body for the contact exchange, with the
        // callback form that carries a flag.
        RetrofitHelper.INSTANCE.service().exchangeConnect(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "交换联系方式", null, requestTag, flag), throwable -> {
                    RequestManagerBack.callback(null, requestBack, "交换联系方式", throwable, requestTag, flag);
                });
    }

    //查看联系方式
    public static void readConnect(ContactDetailsRequest request, Object requestTag, int flag, RequestBack requestBack) {
        LogUtil.logLogic("查看联系方式" + request.toString());
        // This uses the same viewContactDetails service call as requestContact, but with a ContactDetailsRequest
        // body and the flag-carrying callback form.
        RetrofitHelper.INSTANCE.service().viewContactDetails(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "查看联系方式", null, requestTag, flag), throwable -> {
                    RequestManagerBack.callback(null, requestBack, "查看联系方式", throwable, requestTag, flag);
                });
    }

    //通话心跳
    public static void uploadCallHeart(VideoCall request, Object requestTag, int flag, RequestBack requestBack) {
        LogUtil.logLogic("通话心跳" + request.toString());
        // Each call heartbeat is one request. RetryWithDelay may resend it before a failure
        // reaches the error lambda.
        RetrofitHelper.INSTANCE.service().heartbeat1v1(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, requestBack, "通话心跳", null, requestTag, flag), throwable -> {
                    RequestManagerBack.callback(null, requestBack, "通话心跳", throwable, requestTag, flag);
                });
    }

    /**
     * Sends only a server-side path string built from the user id and file name, not audio data,
     * to uploadVoiceSign, together with source.
     */
    public static void uploadVoiceSign(Activity activity, long userId, String fileName, int source, RequestBack requestBack) {
        final String save_path = "voiceSign/";//目录名
        String save_name = userId + "_" + fileName;//语音名
        // Joins the fixed directory with the user-prefixed name. For userId 42 and fileName
        // "a.mp3", this gives "voiceSign/42_a.mp3".
        String voiceName = save_path + save_name;

        delHelloContentRequest request = new delHelloContentRequest(userId, voiceName, source);
        RetrofitHelper.INSTANCE.service().uploadVoiceSign(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, requestBack, "上传语音自定义招呼：", null, null),
                        throwable -> RequestManagerBack.callback(activity, null, requestBack, "上传语音自定义招呼：", throwable, null));
    }

    //获取个人信息
    public static void getMineInfo(Activity activity, long userId, RequestBack requestBack) {
        // userId fills both the first and third UserInfoRequest fields, with 0L between them.
        UserInfoRequest request = new UserInfoRequest(userId, 0L, userId);
        RetrofitHelper.INSTANCE.service().getUserInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, requestBack, "获取个人信息：", null, null),
                        throwable -> RequestManagerBack.callback(activity, null, requestBack, "获取个人信息：", throwable, null));
    }

    // 获取举报信息
    public static void getReportInfo(Activity activity, int type, int targetId, RequestBack requestBack) {
        // targetId is an int here, while the other methods take long ids. It is paired with the
        // cached user id and the report type.
        ReportRequest request = new ReportRequest(CacheData.INSTANCE.getMUserId(), type, targetId);
        LogUtil.logLogic("获取举报信息：参数请求：" + request.toString());
        RetrofitHelper.INSTANCE.service().getReportInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("获取举报信息：" + "返回结果：" + result.toString());
                    RequestManagerBack.callback(activity, result, requestBack, "获取举报信息：", null, null);
                }, throwable -> RequestManagerBack.callback(activity, null, requestBack, "获取举报信息：", throwable, null));
    }

}
