/*
 * Declares the backend endpoints as Retrofit methods that return RxJava Observables. Each method
 * ties one path to one request body type and one HttpResult payload type. Calling a method sends
 * nothing; the POST runs when the Observable is subscribed, and runs again for each further
 * subscription. A non-2xx reply arrives through onError as an HttpException. A reply with HTTP 200
 * but a non-zero code still arrives through onNext, so callers must check the code. Paths have no
 * leading slash, so each one resolves under the path of the base URL.
 */
package zyxd.fish.live.http;

import com.callenia.baselibrary.bean.AddBlack;
import com.callenia.baselibrary.bean.bannerList;
import com.callenia.baselibrary.bean.bannerRequest;
import com.callenia.baselibrary.bean.BindAccount;
import com.callenia.baselibrary.bean.CallRecordList;
import com.callenia.baselibrary.bean.CancelFollow;
import com.callenia.baselibrary.bean.ChatUpUserList;
import com.callenia.baselibrary.bean.ContactInviteRequest;
import com.callenia.baselibrary.bean.delHelloContentRequest;
import com.callenia.baselibrary.bean.EditUserDetailRequest;
import com.callenia.baselibrary.bean.FindPicOrVideo;
import com.callenia.baselibrary.bean.Follow;
import com.callenia.baselibrary.bean.GiftList;
import com.callenia.baselibrary.bean.Gold;
import com.callenia.baselibrary.bean.H5menuResult;
import com.callenia.baselibrary.bean.Heart;
import com.callenia.baselibrary.bean.HelloCfgList;
import com.callenia.baselibrary.bean.HelloContentAdviceList;
import com.callenia.baselibrary.bean.HelloContentAdviceListRequest;
import com.callenia.baselibrary.bean.HelloContentListV2;
import com.callenia.baselibrary.bean.HomeFollow;
import com.callenia.baselibrary.bean.HomeTabObjectList;
import com.callenia.baselibrary.bean.HtmlInfo;
import com.callenia.baselibrary.bean.HttpResult;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.bean.ImSig;
import com.callenia.baselibrary.bean.IntimacyInfo;
import com.callenia.baselibrary.bean.IntimacyRequest;
import com.callenia.baselibrary.bean.likeDynamicRequest;
import com.callenia.baselibrary.bean.LiveAct;
import com.callenia.baselibrary.bean.Location;
import com.callenia.baselibrary.bean.LoginRequest;
import com.callenia.baselibrary.bean.LoginResponse;
import com.callenia.baselibrary.bean.ModifyUserInfo;
import com.callenia.baselibrary.bean.OpenGuardRequest;
import com.callenia.baselibrary.bean.OrderRequest;
import com.callenia.baselibrary.bean.OrderResponds;
import com.callenia.baselibrary.bean.OrderStateRequest;
import com.callenia.baselibrary.bean.OssRespond;
import com.callenia.baselibrary.bean.PersonaDynamicRequest;
import com.callenia.baselibrary.bean.PersonaDynamicRespondList;
import com.callenia.baselibrary.bean.PersonaRequest;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.bean.PicOrVideoList;
import com.callenia.baselibrary.bean.publishDynamicRequest;
import com.callenia.baselibrary.bean.QuickAccostUserResult;
import com.callenia.baselibrary.bean.QuickMatchCfg;
import com.callenia.baselibrary.bean.QuickTipsRequest;
import com.callenia.baselibrary.bean.RechargeData;
import com.callenia.baselibrary.bean.RechargeInfo;
import com.callenia.baselibrary.bean.refreshHello;
import com.callenia.baselibrary.bean.refreshHelloRequest;
import com.callenia.baselibrary.bean.RelationRequest;
import com.callenia.baselibrary.bean.ReportRequest;
import com.callenia.baselibrary.bean.ReportResult;
import com.callenia.baselibrary.bean.Request;
import com.callenia.baselibrary.bean.RequestDataOne;
import com.callenia.baselibrary.bean.RequestOnlineUserBean;
import com.callenia.baselibrary.bean.ResetAccountRequest;
import com.callenia.baselibrary.bean.RespondOnlineUserList;
import com.callenia.baselibrary.bean.SayHelloInfo;
import com.callenia.baselibrary.bean.sendchatupHttpResult;
import com.callenia.baselibrary.bean.sendchatupHttpResultV2;
import com.callenia.baselibrary.bean.SendGift;
import com.callenia.baselibrary.bean.sendImMessageRequest;
import com.callenia.baselibrary.bean.TaskInfoRequest;
import com.callenia.baselibrary.bean.TaskResponds;
import com.callenia.baselibrary.bean.ContactDetailsRequest;
import com.callenia.baselibrary.bean.UserIdRequest;
import com.callenia.baselibrary.bean.TvResInfoItem;
import com.callenia.baselibrary.bean.UploadPersonImage;
import com.callenia.baselibrary.bean.UrlRequest;
import com.callenia.baselibrary.bean.UrlRespond;
import com.callenia.baselibrary.bean.UserId;
import com.callenia.baselibrary.bean.UserInfo;
import com.callenia.baselibrary.bean.UserInfoRequest;
import com.callenia.baselibrary.bean.UserMoney;
import com.callenia.baselibrary.bean.UserRequest;
import com.callenia.baselibrary.bean.VersionCheck;
import com.callenia.baselibrary.bean.VersionInfo;
import com.callenia.baselibrary.bean.VideoCall;
import com.callenia.baselibrary.bean.VideoConfig;
import com.tencent.imsdk.conversation.HoneyBean;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.List;

import zyxd.fish.live.mvp.bean.Code;
import zyxd.fish.live.mvp.bean.User;

/**
 * The backend API: every call is a POST of a JSON body to {baseUrl}name and answers
 * {"code":0,"msg":"...","data":{...}} (code 0 = ok).
 */
public interface ApiService {

    @POST("addBlackList")
    Observable<HttpResult<Object>> addBlackList(@Body AddBlack body);

    @POST("applyLogout")
    Observable<HttpResult<Object>> applyLogout(@Body ResetAccountRequest body);

    @POST("askContactDetails")
    Observable<HttpResult<Object>> askContactDetails(@Body ContactInviteRequest body);

    /**
     * CancelFollow is also the body of interact; the two calls differ only in their path.
     */
    @POST("cancelFollow")
    Observable<HttpResult<Object>> cancelFollow(@Body CancelFollow body);

    /**
     * Takes the same PersonaDynamicRequest body as requestPersonaDynamic, but this answer is
     * untyped.
     */
    @POST("exchangeConnect")
    Observable<HttpResult<Object>> exchangeConnect(@Body PersonaDynamicRequest body);

    /**
     * The Follow body is shared with updateChatV2.
     */
    @POST("follow")
    Observable<HttpResult<Object>> follow(@Body Follow body);

    /**
     * bannerRequest is also the body of getwechatAuthorTwo and weekCallDetail; only this path has
     * a typed answer, bannerList.
     */
    @POST("getBannerList")
    Observable<HttpResult<bannerList>> getBannerList(@Body bannerRequest body);

    /**
     * Takes UserId, which is a different type from the UserIdRequest used by most other paths; the
     * signatures do not accept one in place of the other.
     */
    @POST("getBarrageNotifyContent")
    Observable<HttpResult<Object>> getBarrageNotifyContent(@Body UserId body);

    /**
     * HomeFollow is the body of four list paths: call records, dynamic plaza, visitors and guards.
     * Only call records and dynamic plaza have typed answers.
     */
    @POST("getCallRecordList")
    Observable<HttpResult<CallRecordList>> getCallRecordList(@Body HomeFollow body);

    @POST("getCheckIos")
    Observable<HttpResult<UrlRespond>> getCheckIos(@Body UrlRequest body);

    @POST("getEditDetailInfo")
    Observable<HttpResult<Object>> getEditDetailInfo(@Body EditUserDetailRequest body);

    /**
     * The body is the mvp User bean, also used by getImSig, not the base library's
     * UserInfoRequest.
     */
    @POST("getGiftList")
    Observable<HttpResult<GiftList>> getGiftList(@Body User body);

    @POST("getHelloContentAdviceList")
    Observable<HttpResult<HelloContentAdviceList>> getHelloContentAdviceList(@Body HelloContentAdviceListRequest body);

    @POST("getHomeTableList")
    Observable<HttpResult<HomeTabObjectList>> getHomeTableList(@Body UserId body);

    @POST("getHtmlUrl")
    Observable<HttpResult<HtmlInfo>> getHtmlUrl(@Body UserId body);

    @POST("getImPageInfo")
    Observable<HttpResult<impageinfo>> getImPageInfo(@Body QuickTipsRequest body);

    @POST("getImSig")
    Observable<HttpResult<ImSig>> getImSig(@Body User body);

    @POST("getImageList")
    Observable<HttpResult<PicOrVideoList>> getImageList(@Body FindPicOrVideo body);

    /**
     * The only path that takes the base library's plain Request body.
     */
    @POST("getInitShow")
    Observable<HttpResult<Object>> getInitShow(@Body Request body);

    @POST("getIntimacy")
    Observable<HttpResult<IntimacyInfo>> getIntimacy(@Body IntimacyRequest body);

    @POST("getPersonaHome")
    Observable<HttpResult<PersonaRespond>> getPersonaHome(@Body PersonaRequest body);

    /**
     * Answers untyped, while getQuickAccostUser with the same UserIdRequest body answers
     * QuickAccostUserResult.
     */
    @POST("getQuickAccostUserMan")
    Observable<HttpResult<Object>> getQuickAccostUserMan(@Body UserIdRequest body);

    @POST("getRechargeInfo")
    Observable<HttpResult<RechargeInfo>> getRechargeInfo(@Body RechargeData body);

    /**
     * The payload is a list of HoneyBean, the same type CloseFriendsAdapter binds row by row.
     */
    @POST("getRelationList")
    Observable<HttpResult<List<HoneyBean>>> getRelationList(@Body RelationRequest body);

    @POST("getReportInfo")
    Observable<HttpResult<ReportResult>> getReportInfo(@Body ReportRequest body);

    @POST("getSyncUserStartAppTwo")
    Observable<HttpResult<Object>> getSyncUserStartAppTwo(@Body UserIdRequest body);

    /**
     * A typed list of TvResInfoItem, while getBarrageNotifyContent, which takes the same UserId
     * body, answers untyped.
     */
    @POST("getTVNotifyContent")
    Observable<HttpResult<List<TvResInfoItem>>> getTVNotifyContent(@Body UserId body);

    @POST("getUserInfo")
    Observable<HttpResult<UserInfo>> getUserInfo(@Body UserInfoRequest body);

    @POST("getUserPackage")
    Observable<HttpResult<UserMoney>> getUserPackage(@Body UserId body);

    /**
     * Path strings are sent exactly as written, so the lower-case names here and in
     * getlikeDynamic, getmyHelloContentListV2 and getrefreshHello must keep their casing.
     */
    @POST("getchatuplist")
    Observable<HttpResult<ChatUpUserList>> getchatuplist(@Body UserIdRequest body);

    @POST("getlikeDynamic")
    Observable<HttpResult<Object>> getlikeDynamic(@Body likeDynamicRequest body);

    @POST("getmyHelloContentListV2")
    Observable<HttpResult<HelloContentListV2>> getmyHelloContentListV2(@Body UserIdRequest body);

    @POST("getwechatAuthorTwo")
    Observable<HttpResult<Object>> getwechatAuthorTwo(@Body bannerRequest body);

    @POST("heartbeat1v1")
    Observable<HttpResult<Object>> heartbeat1v1(@Body VideoCall body);

    @POST("interact")
    Observable<HttpResult<Object>> interact(@Body CancelFollow body);

    @POST("modifyUserInfo")
    Observable<HttpResult<Object>> modifyUserInfo(@Body ModifyUserInfo body);

    /**
     * RespondOnlineUserList also answers getVideoMatch, so one parser serves both lists.
     */
    @POST("onlineUserList")
    Observable<HttpResult<RespondOnlineUserList>> onlineUserList(@Body RequestOnlineUserBean body);

    @POST("openGuard")
    Observable<HttpResult<Object>> openGuard(@Body OpenGuardRequest body);

    @POST("orderState")
    Observable<HttpResult<Object>> orderState(@Body OrderStateRequest body);

    /**
     * publishDynamicRequest is also the body of sendDynamicImg: the video post and the image post
     * share one body type on separate paths.
     */
    @POST("publishDynamicVideo")
    Observable<HttpResult<Object>> publishDynamicVideo(@Body publishDynamicRequest body);

    @POST("recalledLogout")
    Observable<HttpResult<Object>> recalledLogout(@Body UserIdRequest body);

    /**
     * Takes the same PersonaRequest body as getPersonaHome, but this answer is untyped.
     */
    @POST("rejectGuard")
    Observable<HttpResult<Object>> rejectGuard(@Body PersonaRequest body);

    @POST("requestPersonaDynamic")
    Observable<HttpResult<PersonaDynamicRespondList>> requestPersonaDynamic(@Body PersonaDynamicRequest body);

    /**
     * saveOrderGift and saveOrders share both the OrderRequest body and the OrderResponds answer;
     * only the path differs.
     */
    @POST("saveOrderGift")
    Observable<HttpResult<OrderResponds>> saveOrderGift(@Body OrderRequest body);

    @POST("saveOrders")
    Observable<HttpResult<OrderResponds>> saveOrders(@Body OrderRequest body);

    /**
     * sendchatupHttpResultV2 is also the body of sendchatuplistV4, while sendchatuplist2 takes
     * sendchatupHttpResult.
     */
    @POST("sendAutoHelloInfo")
    Observable<HttpResult<Object>> sendAutoHelloInfo(@Body sendchatupHttpResultV2 body);

    @POST("sendDynamicImg")
    Observable<HttpResult<Object>> sendDynamicImg(@Body publishDynamicRequest body);

    /**
     * One of the few write calls with a typed answer, Gold.
     */
    @POST("sendGift")
    Observable<HttpResult<Gold>> sendGift(@Body SendGift body);

    @POST("sendHuaWeiAuthor")
    Observable<HttpResult<Object>> sendHuaWeiAuthor(@Body RequestDataOne body);

    @POST("sendImMessageV2")
    Observable<HttpResult<LiveAct>> sendImMessageV2(@Body sendImMessageRequest body);

    @POST("sendchatuplist2")
    Observable<HttpResult<Object>> sendchatuplist2(@Body sendchatupHttpResult body);

    @POST("sendchatuplistV4")
    Observable<HttpResult<Object>> sendchatuplistV4(@Body sendchatupHttpResultV2 body);

    @POST("setVideoConfig")
    Observable<HttpResult<Object>> setVideoConfig(@Body VideoConfig body);

    @POST("updateChatV2")
    Observable<HttpResult<Object>> updateChatV2(@Body Follow body);

    @POST("updateSayHello")
    Observable<HttpResult<Object>> updateSayHello(@Body SayHelloInfo body);

    @POST("uploadImg")
    Observable<HttpResult<Object>> uploadImg(@Body UploadPersonImage body);

    @POST("uploadLocation")
    Observable<HttpResult<Object>> uploadLocation(@Body Location body);

    /**
     * delHelloContentRequest is the body of five paths: uploadVoiceSign, addHelloContent,
     * delHelloContent, setContactInfo and setVideoCover. All five answer untyped.
     */
    @POST("uploadVoiceSign")
    Observable<HttpResult<Object>> uploadVoiceSign(@Body delHelloContentRequest body);

    @POST("userHeart")
    Observable<HttpResult<Object>> userHeart(@Body Heart body);

    /**
     * Two overloads post to the same path with different bodies, ContactDetailsRequest and
     * UserRequest. Java picks the overload by the argument's static type, and either way the
     * serialized body goes to one URL.
     */
    @POST("viewContactDetails")
    Observable<HttpResult<Object>> viewContactDetails(@Body ContactDetailsRequest body);

    @POST("viewContactDetails")
    Observable<HttpResult<Object>> viewContactDetails(@Body UserRequest body);

    @POST("weekCallDetail")
    Observable<HttpResult<Object>> weekCallDetail(@Body bannerRequest body);

    /**
     * The only path whose answer is LoginResponse.
     */
    @POST("login")
    Observable<HttpResult<LoginResponse>> login(@Body LoginRequest body);

    /**
     * The Code body comes from the mvp bean package, not from the base library.
     */
    @POST("getTelCode")
    Observable<HttpResult<Object>> getTelCode(@Body Code body);

    @POST("bindAccount")
    Observable<HttpResult<Object>> bindAccount(@Body BindAccount body);

    @POST("checkVersion")
    Observable<HttpResult<VersionInfo>> checkVersion(@Body VersionCheck body);

    @POST("getOssCfg")
    Observable<HttpResult<OssRespond>> getOssCfg(@Body UserIdRequest body);

    @POST("getMatch")
    Observable<HttpResult<QuickMatchCfg>> getMatch(@Body UserIdRequest body);

    @POST("requestDaySign")
    Observable<HttpResult<Object>> requestDaySign(@Body H5menuResult body);

    @POST("sendTaskResult")
    Observable<HttpResult<Object>> sendTaskResult(@Body TaskInfoRequest body);

    @POST("getTaskInfo")
    Observable<HttpResult<TaskResponds>> getTaskInfo(@Body UserIdRequest body);

    /**
     * getHelloCfgV2 and getVideoEffectCfg share the UserIdRequest body and the HelloCfgList
     * answer.
     */
    @POST("getHelloCfgV2")
    Observable<HttpResult<HelloCfgList>> getHelloCfgV2(@Body UserIdRequest body);

    @POST("getVideoEffectCfg")
    Observable<HttpResult<HelloCfgList>> getVideoEffectCfg(@Body UserIdRequest body);

    @POST("getQuickAccostUser")
    Observable<HttpResult<QuickAccostUserResult>> getQuickAccostUser(@Body UserIdRequest body);

    /**
     * getrefreshHello and refreshVideoEffect share the refreshHelloRequest body and the
     * refreshHello answer.
     */
    @POST("getrefreshHello")
    Observable<HttpResult<refreshHello>> getrefreshHello(@Body refreshHelloRequest body);

    @POST("refreshVideoEffect")
    Observable<HttpResult<refreshHello>> refreshVideoEffect(@Body refreshHelloRequest body);

    /**
     * Answers the same PersonaDynamicRespondList type as requestPersonaDynamic, but takes a
     * HomeFollow body.
     */
    @POST("getdynamicPlaza")
    Observable<HttpResult<PersonaDynamicRespondList>> getdynamicPlaza(@Body HomeFollow body);

    @POST("getVisitorList")
    Observable<HttpResult<Object>> getVisitorList(@Body HomeFollow body);

    @POST("getGuardList")
    Observable<HttpResult<Object>> getGuardList(@Body HomeFollow body);

    @POST("addHelloContent")
    Observable<HttpResult<Object>> addHelloContent(@Body delHelloContentRequest body);

    @POST("delHelloContent")
    Observable<HttpResult<Object>> delHelloContent(@Body delHelloContentRequest body);

    @POST("setContactInfo")
    Observable<HttpResult<Object>> setContactInfo(@Body delHelloContentRequest body);

    @POST("setVideoCover")
    Observable<HttpResult<Object>> setVideoCover(@Body delHelloContentRequest body);

    /**
     * Answers the same RespondOnlineUserList as onlineUserList, but takes UserIdRequest instead of
     * RequestOnlineUserBean.
     */
    @POST("getVideoMatch")
    Observable<HttpResult<RespondOnlineUserList>> getVideoMatch(@Body UserIdRequest body);
}
