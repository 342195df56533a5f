/*
 * Binds the profile page of the signed-in user. It fetches that user's info using the cached user
 * id, then fills the avatar, name, badges, counters and entry rows inside a given root view and
 * sets a click handler on each row. getUserInfo is the hub: on a successful response it calls the
 * binders in a fixed order, then writes the nick, avatar and level-gate flags back into CacheData
 * and Constants, and finally asks whether there is an unread report. Several click handlers first
 * fetch an HTML-config response through requestHtml, so those screens open only if that second
 * request succeeds. Pull-to-refresh from initRefreshLayout reruns the whole chain, which replaces
 * every listener and the report callback.
 */
package zyxd.fish.live.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.bean.HtmlInfo;
import com.callenia.baselibrary.bean.UserInfo;
import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.callback.CallbackBoolean;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.callenia.baselibrary.view.ScrollHeaderView;
import com.m7.imkfsdk.utils.permission.PermissionXUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.MineFraImpl;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.BeautyActivity;
import zyxd.fish.live.ui.activity.DailyRewardActivity;
import zyxd.fish.live.ui.activity.DynamicMinePage;
import zyxd.fish.live.ui.activity.GuardActivity;
import zyxd.fish.live.ui.activity.ReportCentrePage;
import zyxd.fish.live.ui.activity.SettingActivity;
import zyxd.fish.live.ui.activity.VideoCoverActivity;
import zyxd.fish.live.ui.activity.VipMemberCenterActivity;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.ToastUtil;
import zyxd.fish.live.web.MyInComeActivity;

/**
 * A single shared instance serves every profile page. Its only mutable state is reportCallback, so
 * each new binding replaces the callback of the previous one.
 */
public class MineFraManager implements MineFraImpl {

    private static final String TAG = "MineFraManager_";
    /**
     * Holds the latest unread-report callback passed to ReportPageManager. It is overwritten by
     * each reportCentre call.
     */
    private CallbackBoolean reportCallback;

    private static MineFraManager ourInstance;

    private MineFraManager() {

    }

    /**
     * Lazily creates the one instance on first use and returns the same object on every later
     * call.
     */
    public static MineFraManager getInstance() {
        if (ourInstance == null) {
            synchronized (MineFraManager.class) {
                ourInstance = new MineFraManager();
            }
        }
        return ourInstance;
    }

    /**
     * 获取用户个人信息
     */
    @Override
    public void getUserInfo(final Activity activity, final View mView) {
        // Both guards return before any request is sent, so a finishing activity or an absent root
        // view gets no network call and no UI change.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mView == null) {
            return;
        }
        // The request is keyed by the cached user id, so CacheData must already hold the signed-in
        // user's id.
        RequestManager.getMineInfo(activity, CacheData.INSTANCE.getMUserId(), new RequestBack() {
            @Override
            public void onFail(String errMsg, int errCode, int requestCode) {
                // A failure is only passed to the base class, so the page keeps whatever it showed
                // before.
                super.onFail(errMsg, errCode, requestCode);
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int requestCode) {
                super.onSuccess(result, msg, code, requestCode);
                // A null result is dropped. Every binder below receives a non-null UserInfo, which
                // several of them rely on without checking.
                if (result == null) {
                    return;
                }
                // The response body is assumed to be a UserInfo, and a different type would throw
                // ClassCastException here.
                final UserInfo data = (UserInfo) result;
                loadIcon(activity, mView, data);
                loadName(mView, data);

                loadHighQualityIcon(mView, data);
                loadMoneyLevel(mView, data);
                loadBeautyLevel(mView, data);

                loadVipIcon(mView, data);
                goodFriend(activity, mView, data);
                myLike(activity, mView, data);
                likeMe(activity, mView, data);

                guardMe(activity, mView, data);
                becomeHighQualityOrVip(activity, mView, data);
                editBaseInfo(activity, mView);

                dailyReward(activity, mView, data);
                inviteReward(activity, mView, data);

                myAccount(activity, mView, data);
                recharge(activity, mView, data);

                editDetailInfo(activity, mView, data);
                vipPrivilege(activity, mView, data);
                myDynamic(activity, mView, data);

                videoPage(activity, mView, data);
                beautySetting(activity, mView, data);
                onlineCustomer(activity, mView, data);

                setting(activity, mView, data);

                // Runs after all UI binding, so the binders above read the cached nick and avatar
                // from before this response, and the new values are in place for the next page
                // that reads CacheData.
                updateCacheInfo(data);

                // Runs last, so the unread-report request starts only after the rest of the page
                // is bound.
                reportCentre(activity,mView);
            }
        });
    }

    /**
     * 加载头像
     */
    @Override
    public void loadIcon(Activity activity, View mView, UserInfo userInfo) {
        if (mView == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // With a UserInfo the image comes from getL(). With null it falls back to the cached
        // avatar, which lets a caller draw the icon before any response arrives.
        String url;
        if (userInfo != null) {
            url = userInfo.getL();
        } else {
            url = CacheData.INSTANCE.getMAvatar();
        }
        GlideUtil.loadRoundIv(activity, (ImageView) mView.findViewById(R.id.mineInfoIcon), url);
    }

    /**
     * 设置昵称和vip状态
     */
    @Override
    public void loadName(View mView, UserInfo userInfo) {
        if (mView == null) {
            return;
        }
        String name;
        // Same fallback pattern as loadIcon: the value of getA() from the response, otherwise the
        // cached nick.
        if ((userInfo != null)) {
            name = userInfo.getA();
        } else {
            name = CacheData.INSTANCE.getMNick();
        }
        TextView mineInfoName = mView.findViewById(R.id.mineInfoName);
        mineInfoName.setText(name);
        // SVIP is tested before VIP, so a user flagged as both gets the SVIP style. A user with
        // neither flag, or a null UserInfo, gets the three-colour style.
        if (userInfo != null) {
            if (userInfo.isSvip()) {
                AppUtils.setTextViewStylesSVip(mineInfoName);
            } else if (userInfo.isVip()) {
                AppUtils.setTextViewStyles(mineInfoName);
            } else {
                AppUtils.setTextViewStyles(mineInfoName, "#EDBD12", "#F3F617", "#E4E825");
            }
        } else {
            AppUtils.setTextViewStyles(mineInfoName, "#EDBD12", "#F3F617", "#E4E825");
        }
    }

    /**
     * 优质用户标签
     */
    @Override
    public void loadHighQualityIcon(View mView, UserInfo data) {
        if (mView != null) {
            ImageView mineExcellentIcon = mView.findViewById(R.id.mineExcellentIcon);
            // data is dereferenced without a null check, so this binder has no cache fallback and
            // needs a real response.
            if (data.isSuperUser()) {//是优质用户
                mineExcellentIcon.setVisibility(View.VISIBLE);
            } else {
                mineExcellentIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * v,富豪等级
     */
    @Override
    public void loadMoneyLevel(View mView, UserInfo data) {
        if (mView != null) {
            TextView mineRichesLv = mView.findViewById(R.id.mineRichesLv);
            // Shows getV() as plain text. The same value is compared against getHideLevCfg() in
            // updateMoneyOrBeautyLvInfo for users whose sex is not 0.
            mineRichesLv.setText(String.valueOf(data.getV()));
        }
    }

    /**
     * 魅力值
     */
    @Override
    public void loadBeautyLevel(View mView, UserInfo data) {
        if (mView != null) {
            TextView mineCharmLv = mView.findViewById(R.id.mineCharmLv);
            // Shows the charm level, which updateMoneyOrBeautyLvInfo compares against
            // getHideLevCfg() when sex is 0.
            mineCharmLv.setText(String.valueOf(data.getCharmLev()));
        }
    }

    /**
     * 头像右侧vip状态
     */
    @Override
    public void loadVipIcon(View mView, UserInfo data) {
        if (mView == null) {
            return;
        }
        ImageView mineVipIcon = mView.findViewById(R.id.mineTopVipIcon);
        LogUtil.logLogic(TAG + "loadVipIcon,isVip:" + data.isVip() + "_isSVip:" + data.isSvip());
        // Uses the same SVIP-before-VIP precedence as loadName, so the badge and the name style
        // always agree.
        if (data.isSvip()) {
            mineVipIcon.setVisibility(View.VISIBLE);
            mineVipIcon.setBackgroundResource(R.mipmap.ui_four_mine_top_svip_icon);
        } else if (data.isVip()) {
            mineVipIcon.setVisibility(View.VISIBLE);
            mineVipIcon.setBackgroundResource(R.mipmap.ui_four_mine_top_vip_icon);
        } else {//svip vip 都没有
            mineVipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 展示用户id
     */
    @Override
    public void loadUserId(View mView) {
        if (mView != null) {
            TextView mineCopyId = mView.findViewById(R.id.mineUserId);
            // Reads the id from CacheData rather than from a response. getUserInfo does not call
            // this, so the id text changes only when some caller invokes it.
            mineCopyId.setText(String.valueOf(CacheData.INSTANCE.getMUserId()));
        }
    }

    /**
     * 编辑个人信息
     */
    @Override
    public void editBaseInfo(Activity activity, View mView) {
        if (mView == null) {
            return;
        }
        ImageView mineInfoEditIcon = mView.findViewById(R.id.mineInfoEditIcon);
        // The click handler checks the activity only when clicked. It opens the user's own home
        // page with the cached id, not an id from the response.
        mineInfoEditIcon.setOnClickListener((view -> {
            if (activity != null) {
                MFGT.INSTANCE.goToPersonaHomePage3Own(activity, CacheData.INSTANCE.getMUserId());
            }
        }));
    }

    /**
     * 好友
     */
    @Override
    public void goodFriend(Activity activity, View mView, UserInfo userInfo) {
        // This binder and the next three skip the null check on mView, so they rely on getUserInfo
        // having already rejected a null root view.
        TextView mineInfoFriend = mView.findViewById(R.id.mineInfoFriend);
        mineInfoFriend.setText(String.valueOf(userInfo.getT()));
        LinearLayout mineInfoFriendParent = mView.findViewById(R.id.mineInfoFriendParent);
        // setOnClickListener replaces any earlier listener, so refreshing does not stack handlers.
        mineInfoFriendParent.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()) {
                // The three relation rows share one target and differ only by the argument passed:
                // 1 here, 2 for myLike, 3 for likeMe.
                MFGT.INSTANCE.gotoRelationActivity(activity, 1);
            }
        }));
    }

    /**
     * 我关注的
     */
    @Override
    public void myLike(Activity activity, View mView, UserInfo userInfo) {
        TextView mineInfoMyLike = mView.findViewById(R.id.mineInfoMyLike);
        mineInfoMyLike.setText(String.valueOf(userInfo.getH()));
        LinearLayout mineInfoMyLikeParent = mView.findViewById(R.id.mineInfoMyLikeParent);
        mineInfoMyLikeParent.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()) {
                MFGT.INSTANCE.gotoRelationActivity(activity, 2);
            }
        }));
    }

    /**
     * 关注我的
     */
    @Override
    public void likeMe(Activity activity, View mView, UserInfo userInfo) {
        TextView mineInfoLikeMe = mView.findViewById(R.id.mineInfoLikeMe);
        mineInfoLikeMe.setText(String.valueOf(userInfo.getG()));
        LinearLayout mineInfoLikeMeParent = mView.findViewById(R.id.mineInfoLikeMeParent);
        mineInfoLikeMeParent.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()) {
                MFGT.INSTANCE.gotoRelationActivity(activity, 3);
            }
        }));
    }

    /**
     * 守护我的
     */
    @Override
    public void guardMe(Activity activity, View mView, UserInfo userInfo) {
        TextView mineInfoGuardTitle = mView.findViewById(R.id.mineInfoGuardTitle);
        // When getB() is 0 the title reads "守护我的", otherwise "我守护的". becomeHighQualityOrVip uses
        // the same test.
        if (userInfo.getB() == 0) {
            mineInfoGuardTitle.setText("守护我的");
        } else {
            mineInfoGuardTitle.setText("我守护的");
        }
        TextView mineInfoGuardMe = mView.findViewById(R.id.mineInfoGuardMe);
        mineInfoGuardMe.setText(String.valueOf(userInfo.getGuardNum()));
        LinearLayout mineInfoGuardMeParent = mView.findViewById(R.id.mineInfoGuardMeParent);
        // The target does not depend on getB(): both title variants open GuardActivity.
        mineInfoGuardMeParent.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()) {
                AppUtils.startActivity(activity, GuardActivity.class, false);
            }
        }));
    }

    /**
     * 优质或者vip入口
     */
    @Override
    public void becomeHighQualityOrVip(Activity activity,View mView,UserInfo userInfo){
        if (mView == null){
            return;
        }
        ImageView mineLayoutVipHighQuality = mView.findViewById(R.id.mineLayoutVipHighQuality);
        // The background image and the click target both branch on getB(). The listener captures
        // this userInfo, so its branch stays fixed until the next refresh binds a new one.
        if (userInfo.getB() == 0){
            mineLayoutVipHighQuality.setBackgroundResource(R.mipmap.ui_four_mine_high_quality_tab_bg);
        }else{
            mineLayoutVipHighQuality.setBackgroundResource(R.mipmap.ui_four_mine_vip_tab_bg);
        }
        mineLayoutVipHighQuality.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()){
                if (userInfo.getB() == 0){
                    LogUtil.logLogic("点击优质或者vip:" + userInfo.getB());
                    AppUtil.jumpToMyWebViewNoScreenshots(activity);
                }else{//跳转vip会员服
                    // Clears the VIP-recharge success flag before opening the member centre, so
                    // the flag reflects only a purchase made from this visit. vipPrivilege repeats
                    // this step.
                    CacheData.INSTANCE.setRechargeVipSuccess(false);
                    AppUtils.startActivity(activity, VipMemberCenterActivity.class, false);
                    // Sex 0 logs the Female event name and any other value logs the Male one. The
                    // same split is used by every event in this class that has a sex suffix.
                    if(CacheData.INSTANCE.getMSex() == 0){
                        AppUtil.trackEvent(activity, "click_VIP_InMyPage_Female");
                    }else{
                        AppUtil.trackEvent(activity, "click_VIP_InMyPage_Male");
                    }
                }

            }
        }));
    }

    /**
     * 每日奖励
     */
    @Override
    public void dailyReward(Activity mContext, View mView, UserInfo userInfo) {
        if (mView == null) {
            return;
        }
        View mineLayoutDailyRewardMsg = mView.findViewById(R.id.mineLayoutDailyRewardMsg);
        LogUtil.logLogic("是否有每日任务可领取：" + userInfo.isHaveTaskReward());
        // The red marker follows isHaveTaskReward from the response and is not updated again until
        // the next refresh.
        if (userInfo.isHaveTaskReward()) {
            mineLayoutDailyRewardMsg.setVisibility(View.VISIBLE);
        } else {
            mineLayoutDailyRewardMsg.setVisibility(View.GONE);
        }
        LinearLayout mineLayoutDailyReward = mView.findViewById(R.id.mineLayoutDailyReward);
        mineLayoutDailyReward.setOnClickListener((view -> {
            if (mContext != null && !mContext.isFinishing()) {
                // Stores the current activity through ZyBaseAgent before navigating. myAccount and
                // setting do the same.
                ZyBaseAgent.cacheHomeActivity(mContext);
                if(CacheData.INSTANCE.getMSex() == 0){
                    AppUtil.trackEvent(mContext, "click_DailyReward_Female");
                }else{
                    AppUtil.trackEvent(mContext, "click_DailyReward_Male");
                }
                // A fresh task request decides the navigation: DailyRewardActivity opens only when
                // the code is 1, and any other code leaves the user on this page with no feedback.
                TaskManager.request(mContext, CacheData.INSTANCE.getMUserId(), code -> {
                    if (code == 1) {//有每日可领取奖励
                        AppUtils.startActivity(mContext, DailyRewardActivity.class, false);
                    }
                });
            }
        }));
    }

    /**
     * 邀请奖励
     */
    @Override
    public void inviteReward(Activity activity, View mView, UserInfo userInfo) {
        if (mView == null) {
            return;
        }
        LinearLayout mineLayoutInviteReward = mView.findViewById(R.id.mineLayoutInviteReward);
        // The whole row is shown only when getInviteTag() is exactly 1. Any other value hides it,
        // but the listener below is still attached.
        if (userInfo.getInviteTag() == 1) {//活动还开启着
            mineLayoutInviteReward.setVisibility(View.VISIBLE);
        } else {
            mineLayoutInviteReward.setVisibility(View.GONE);
        }
        TextView mineLayoutInviteRewardSubTitle = mView.findViewById(R.id.mineLayoutInviteRewardSubTitle);
        // TextUtils.isEmpty treats null and "" the same way, so a missing subtitle hides the view
        // instead of showing empty text.
        if (TextUtils.isEmpty(userInfo.getA1())) {
            mineLayoutInviteRewardSubTitle.setVisibility(View.GONE);
        } else {
            mineLayoutInviteRewardSubTitle.setVisibility(View.VISIBLE);
            mineLayoutInviteRewardSubTitle.setText(userInfo.getA1());
        }
        mineLayoutInviteReward.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()) {
                requestHtml(activity, result -> {
                    HtmlInfo data = (HtmlInfo) result;
                    // Appends the query to the configured page. For example, with user id 1234 and
                    // sex 1 the URL is getInviteH5() followed by "?userId=1234&sex=1".
                    String url = data.getInviteH5() + "?userId=" + CacheData.INSTANCE.getMUserId() +
                            "&sex=" + CacheData.INSTANCE.getMSex();
                    AppUtil.jumpToMyWebPage(activity, url, "邀请拿奖励", false);
                });
            }
        }));
    }

    /**
     * 我的账户
     */
    @Override
    public void myAccount(Activity activity, View mView, UserInfo userInfo) {
        if (mView == null) {
            return;
        }
        LinearLayout mineLayoutMyAccount = mView.findViewById(R.id.mineLayoutMyAccount);
        mineLayoutMyAccount.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()) {
                requestHtml(activity, result -> {
                    HtmlInfo data = (HtmlInfo) result;
                    String url = data.getIncomeUrl();
                    // An empty or null income URL makes the click do nothing. Otherwise the URL is
                    // handed over through CacheData rather than as an Intent extra, so
                    // MyInComeActivity has to read it from there.
                    if (!TextUtils.isEmpty(url)) {
                        ZyBaseAgent.cacheHomeActivity(activity);
                        CacheData.INSTANCE.setIncomeUrl(url);
                        AppUtils.startActivity(activity,MyInComeActivity.class, false);
                    }
                });
            }
        }));
    }

    /**
     * 充值
     */
    @Override
    public void recharge(Activity activity, View mView, UserInfo userInfo) {
        if (mView == null) {
            return;
        }
        LinearLayout mineLayoutRecharge = mView.findViewById(R.id.mineLayoutRecharge);
        mineLayoutRecharge.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()) {
                AppUtil.trackEvent(activity, "click_RechargeBT_inMyPage");
                MFGT.INSTANCE.gotoRechargeActivity(activity);
            }
        }));
    }

    /**
     * 编辑详情
     */
    @Override
    public void editDetailInfo(Activity activity, View mView, UserInfo userInfo) {
        // For sex 0 the method returns before touching the view, so the banner keeps whatever
        // visibility the layout gives it and no listener is set.
        if (CacheData.INSTANCE.getMSex() == 0) {//女性，不显示详情完善入口
            return;
        }
        if (mView == null) {
            return;
        }
        ImageView mineLayoutBoyInfoDetail = mView.findViewById(R.id.mineLayoutBoyInfoDetail);
        // There are three cases. With no bound phone the banner shows the bind-phone image. With a
        // bound phone but no base info it shows the base-info image. With both, it is hidden and
        // the method returns before setting a listener.
        if (!userInfo.isBindLoginTel()) {//没有绑定手机号
            mineLayoutBoyInfoDetail.setVisibility(View.VISIBLE);
            mineLayoutBoyInfoDetail.setBackgroundResource(R.mipmap.ui_four_mine_bind_phone_bg);
        } else {//已绑定手机号，判断详情是否编辑过
            if (userInfo.getHasBaseInfo()) {//如果完善过详情资料，不显示详情完善入口
                mineLayoutBoyInfoDetail.setVisibility(View.GONE);
                return;
            } else {
                mineLayoutBoyInfoDetail.setVisibility(View.VISIBLE);
                mineLayoutBoyInfoDetail.setBackgroundResource(R.mipmap.ui_four_mine_base_info_bg);
            }
        }
        mineLayoutBoyInfoDetail.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()) {
                // The handler repeats the checks on the captured userInfo, so binding a phone or
                // filling in the info takes effect only after the next refresh rebinds this row.
                if (!userInfo.isBindLoginTel()) {
                    AppUtil.trackEvent(activity, "click_BindPhone_Male_InMyPage");
                    LoginManger.startActivity(activity, 1, false, false, "mineBindPhoneTip");
                } else {
                    if (!userInfo.getHasBaseInfo()) {
                        MFGT.INSTANCE.gotoEditActivity(activity, false);
                        AppUtil.trackEvent(activity, "click_EditInfomation_Male_InMyPage");
                    }
                }
            }
        }));
    }

    /**
     * vip特权
     */
    @Override
    public void vipPrivilege(Activity activity, View mView, UserInfo loginInfo) {
        if (mView == null) {
            return;
        }
        // Performs the same steps as the VIP branch of becomeHighQualityOrVip, with no dependence
        // on the user's flags.
        LinearLayout mineLayoutVipPrivilege = mView.findViewById(R.id.mineLayoutVipPrivilege);
        mineLayoutVipPrivilege.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()) {
                CacheData.INSTANCE.setRechargeVipSuccess(false);
                AppUtils.startActivity(activity, VipMemberCenterActivity.class, false);
                if(CacheData.INSTANCE.getMSex() == 0){
                    AppUtil.trackEvent(activity, "click_VIP_InMyPage_Female");
                }else{
                    AppUtil.trackEvent(activity, "click_VIP_InMyPage_Male");
                }
            }
        }));
    }

    /**
     * 我的动态
     */
    @Override
    public void myDynamic(Activity activity, View mView, UserInfo loginInfo) {
        if (mView == null) {
            return;
        }
        LinearLayout mineLayoutMyDynamic = mView.findViewById(R.id.mineLayoutMyDynamic);
        mineLayoutMyDynamic.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()) {
                AppUtil.trackEvent(activity, "click_Moments_InMyPage");
                AppUtils.startActivity(activity, DynamicMinePage.class, false);
            }
        }));
    }

    /**
     * 视频封面设置
     */
    @Override
    public void videoPage(Activity activity, View mView, UserInfo loginInfo) {
        if (mView == null) {
            return;
        }
        LinearLayout mineLayoutVideoPage = mView.findViewById(R.id.mineLayoutVideoPage);
        mineLayoutVideoPage.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()) {
                // Fetches the HTML config on each click. VideoCoverActivity receives
                // getVideoConver() under the extra key "coverurl", and the value may be null if
                // the response lacks it.
                requestHtml(activity, result -> {
                    HtmlInfo data = (HtmlInfo) result;
                    AppUtil.trackEvent(activity, "click_VideoCover_InMyPage");
                    Intent intent = new Intent(activity,VideoCoverActivity.class);
                    intent.putExtra("coverurl", data.getVideoConver());
                    activity.startActivity(intent);
                });
            }
        }));
    }

    /**
     * 美颜设置
     */
    @Override
    public void beautySetting(Activity activity, View mView, UserInfo loginInfo) {
        if (mView == null) {
            return;
        }
        LinearLayout mineLayoutBeautySetting = mView.findViewById(R.id.mineLayoutBeautySetting);
        mineLayoutBeautySetting.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()) {
                // Reads the "iswindow" flag from the "kotlin_demo_file" preferences. While it is
                // true the toast says a call is in progress and the beauty screen is not opened.
                SharedPreferences preferences = activity.getSharedPreferences("kotlin_demo_file", Context.MODE_PRIVATE);
                boolean windows = preferences.getBoolean("iswindow", false);
                if (windows) {
                    ToastUtil.showToast("正在通话中，请稍后再试");
                    return;
                }
                // The cast requires the host to be a FragmentActivity, and any other Activity
                // throws ClassCastException on click. BeautyActivity opens only after the camera
                // permission check passes.
                PermissionXUtil.check((FragmentActivity) activity, () -> {
                    AppUtils.startActivity(activity,BeautyActivity.class, false);
                }, Manifest.permission.CAMERA);
            }
        }));
    }

    /**
     * 举报中心
     */
    @Override
    public void reportCentre(Activity activity, View mView) {
        if (mView == null){
            return;
        }
        // Made for each call, so the marker of the current view (a new Mine page after a new
        // login) is the one updated.
        reportCallback = msg -> {
            // The callback looks the marker up again each time it runs and skips a missing view,
            // so a late answer for a layout without the marker does nothing.
            LogUtil.logLogic(TAG + "是否未读的举报信息：" + msg);
            View mineLayoutReportCentreUnreadView = mView.findViewById(R.id.mineLayoutReportCentreUnreadView);
            if (mineLayoutReportCentreUnreadView != null){
                if (msg){
                    mineLayoutReportCentreUnreadView.setVisibility(View.VISIBLE);
                }else{
                    mineLayoutReportCentreUnreadView.setVisibility(View.GONE);
                }
            }
        };
        LogUtil.logLogic(TAG + "是否未读的举报信息：请求");
        // Starts the unread-report query with the callback just stored. The marker is updated
        // whenever that callback fires.
        ReportPageManager.getInstance().hasUnReadReport(activity,reportCallback);
        LinearLayout mineLayoutReportCentre = mView.findViewById(R.id.mineLayoutReportCentre);
        mineLayoutReportCentre.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()){
                AppUtils.startActivity(activity,ReportCentrePage.class, false);
            }
        }));
    }

    /**
     * 在线客服
     */
    @Override
    public void onlineCustomer(Activity activity, View mView, UserInfo loginInfo) {
        if (mView == null) {
            return;
        }
        LinearLayout mineLayoutCustomerOnline = mView.findViewById(R.id.mineLayoutCustomerOnline);
        mineLayoutCustomerOnline.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()) {
                AppUtil.startCustomerWeb(activity);
            }
        }));
    }

    /**
     * 设置
     */
    @Override
    public void setting(Activity activity, View mView, UserInfo loginInfo) {
        if (mView == null) {
            return;
        }
        LinearLayout mineLayoutSetting = mView.findViewById(R.id.mineLayoutSetting);
        mineLayoutSetting.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()) {
                ZyBaseAgent.cacheHomeActivity(activity);
                AppUtils.startActivity(activity,SettingActivity.class, false);
            }
        }));
    }

    /**
     * 复制id
     */
    @Override
    public void copyUserId(Activity activity, View mView) {
        if (mView == null) {
            return;
        }
        TextView mineCopyId = mView.findViewById(R.id.mineCopyId);
        mineCopyId.setOnClickListener((view -> {
            if (activity != null && !activity.isFinishing()) {
                AppUtil.copyData(activity, String.valueOf(CacheData.INSTANCE.getMUserId()));
            }
        }));
    }

    @Override
    public void requestHtml(Activity activity, CallBackObj callback) {
        // Returns silently for a missing or finishing activity. The callback is then never
        // invoked, so callers cannot tell this case from a request that is still pending.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        RequestManager.getHtmlUrl(activity, CacheData.INSTANCE.getMUserId(), new RequestBack() {
            @Override
            public void onFail(String errMsg, int errCode, int requestCode) {
                // On failure the callback is never called, so click handlers that depend on it
                // simply do nothing.
                super.onFail(errMsg, errCode, requestCode);
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int requestCode) {
                super.onSuccess(result, msg, code, requestCode);
                if (callback != null) {
                    // Passes the raw result through unchanged. Every caller in this class casts it
                    // to HtmlInfo.
                    callback.onBack(result);
                }
            }
        });
    }

    /**
     * 更新缓存中的信息
     */
    @Override
    public void updateCacheInfo(UserInfo userInfoBean) {
        // Computes the level-gate flags before copying the nick and avatar. Afterwards it
        // overwrites the global connection state with getWechatInOff().
        updateMoneyOrBeautyLvInfo(userInfoBean);
        CacheData.INSTANCE.setMNick(userInfoBean.getA());
        CacheData.INSTANCE.setMAvatar(userInfoBean.getL());
        // Constants.connectState is process-wide, so every later reader sees this response's
        // value.
        Constants.connectState = userInfoBean.getWechatInOff();
    }

    @Override
    public void updateMoneyOrBeautyLvInfo(UserInfo data) {
        // Sex 0 compares the charm level and other values compare getV(), each against
        // getHideLevCfg(). The threshold is always stored, and only the flag differs. For example,
        // charm 5 with threshold 3 sets the flag to true and the level to 3, while charm 2 sets
        // the flag to false and the level still to 3.
        if (CacheData.INSTANCE.getMSex() == 0) {
            // The comparison is >=, so a level equal to the threshold counts as reached.
            if(data.getCharmLev() >= data.getHideLevCfg()){
                Constants.richCharmLvClick = true;
                Constants.richCharmLvClickLv = data.getHideLevCfg();
            }else{
                Constants.richCharmLvClick = false;
                Constants.richCharmLvClickLv = data.getHideLevCfg();
            }
        } else {
            if(data.getV() >= data.getHideLevCfg()){
                Constants.richCharmLvClick = true;
                Constants.richCharmLvClickLv = data.getHideLevCfg();
            }else{
                Constants.richCharmLvClick = false;
                Constants.richCharmLvClickLv = data.getHideLevCfg();
            }
        }
    }

    /**
     * 初始化下拉刷新
     */
    @Override
    public void initRefreshLayout(final Activity activity, View mView) {
        if (mView == null || activity == null || activity.isFinishing()) {
            return;
        }
        // Sets up the header with a height of 150 and a zero-height footer, so the page offers
        // pull-down refresh but no load-more area.
        SmartRefreshLayout mineRefreshLayout = mView.findViewById(R.id.mineRefreshLayout);
        ScrollHeaderView header = new ScrollHeaderView(activity);
        mineRefreshLayout.setRefreshHeader(header, ViewGroup.LayoutParams.MATCH_PARENT, 150);
        mineRefreshLayout.setFooterHeight(0.0F);
        mineRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // finishRefresh(1000) closes the header after a fixed one-second delay, whether or not
            // the getUserInfo request has finished or succeeded.
            refreshLayout.finishRefresh(1000);
            // Rerunning getUserInfo rebinds every row and replaces reportCallback, so refreshing
            // is how the page picks up changed flags.
            getUserInfo(activity, mView);
        });
    }
}
