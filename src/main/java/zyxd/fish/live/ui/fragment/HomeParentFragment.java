/*
 * Hosts the home screen's tab pager and its floating controls: the greeting button, the
 * online-notify badge, the daily-task tip and the video-match button. After the view exists,
 * onViewCreated registers for events and calls initView, and the callback from
 * HomeAgent.initHomeTab then binds views, builds the child pages and adapter, requests user info
 * and fetches the quick-match config; a connected NetworkChangeEvent runs that same path again.
 * onResume refreshes the greeting state, the match counter and the banner, and onDestroy drops
 * cached views and child references and unregisters from EventBus. Outside code sets greeting and
 * notify visibility through the callback installed on HomeAgentDataManager.
 */
package zyxd.fish.live.ui.fragment;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.callenia.baselibrary.bean.QuickMatchCfg;
import com.callenia.baselibrary.bean.SayHelloInfo;
import com.callenia.baselibrary.bean.UserIdRequest;
import com.callenia.baselibrary.bean.UserInfo;
import com.callenia.baselibrary.callback.CallbackThreeParams;
import com.callenia.baselibrary.eventbus.EventLoadHomeTab;
import com.callenia.baselibrary.manager.PageManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Cache;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.opensource.svgaplayer.SVGAImageView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.MyPagerAdapter;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.NetworkChangeEvent;
import zyxd.fish.live.loginevent.HomeParentFraEvent;
import zyxd.fish.live.manager.HomeAgent;
import zyxd.fish.live.manager.HomeAgentDataManager;
import zyxd.fish.live.manager.HomePageTimer;
import zyxd.fish.live.manager.InitConfig;
import zyxd.fish.live.manager.MenuManager;
import zyxd.fish.live.manager.TopTableManager;
import zyxd.fish.live.manager.TvBannerManager;
import zyxd.fish.live.manager.YuanFenGirl;
import zyxd.fish.live.mvp.presenter.FindPresenter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.ui.activity.Accost_AideActivity;
import zyxd.fish.live.ui.activity.CallMatchActivity;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.LocationUtils;

/**
 * Most view fields are looked up lazily from getView() and cached, so any method that touches them
 * first checks for null and returns when the view is gone.
 */
public class HomeParentFragment extends Fragment{

    private ViewPager2 viewPager2;
    private MyPagerAdapter adapter;
    private NearbyFra nearbyFra;       //附近的数据
    private RecommendFra recommendFra;
    private NewcomerFra newcomerFra;

    private int findIndex = -1;
    private int cityIndex = -1;
    private int newPersonIndex = -1;
    private boolean isInit = true;
    /**
     * Stays -1 in the shown code; recycleRes resets it there and refreshData and the resume log
     * read it.
     */
    private int currentTab = -1;
    private List<Fragment> fragments=new ArrayList<>(3);
    /**
     * True until the first resume, so that resume skips sayHelloLogic, which initHello("init")
     * already runs once user info arrives.
     */
    private boolean isFirst = true;
    private long uploadLocationTime;
    /**
     * Tab index passed to TvBannerManager when the banner is reloaded on resume.
     */
    private int tabIndex=1;
    private boolean isShow = false;
    /**
     * Last visibility asked of the greeting button, kept so customOnResume can apply it again
     * after the view is rebound.
     */
    private boolean showAutoHello = false;
    private WellChosenFra wellChosenFra;
    private CallbackThreeParams callbackThreeParams;
    private ImageView imgRewardTaskTip; //是否展示每日任务奖励
    private SVGAImageView match_svg1,match_svg2;//匹配酒窝
    private TextView video_match_num;//匹配酒窝上的文字
    /**
     * Starting value for the player count on the match button; each resume moves it by a random
     * step from getNum.
     */
    int match_num=3999;
    private boolean isLoadTv;

    /**
     * Builds a new instance and ignores the receiver's own state; tabId is stored under the "cid"
     * argument key.
     */
    public HomeParentFragment getFragment(int tabId) {
        HomeParentFragment fragment = new HomeParentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cid", tabId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logLogic("HomeFraParent onCreate");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.logLogic("HomeFraParent onViewCreated1");
        // EventBus throws if the same subscriber registers twice, and onViewCreated can run again
        // for a recreated view, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        PageManager.setMarginTopBar(getContext(), view.findViewById(R.id.homeParentFraTabParent));
    }

    private ImageView sayHelloIv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.logLogic("HomeFraParent onCreateView2");
        return inflater.inflate(R.layout.activity_total_fragment, container, false);
    }

    private void initView(View view) {
        initUpdateHelloUi();
        // All tab-dependent setup waits for this callback, so pages, adapter and the match config
        // exist only after HomeAgent reports the tabs ready. Because networkChange calls initView
        // again, the callback can run more than once, and the guards in loadHomeTab stop the pages
        // and adapter from being rebuilt.
        HomeAgent.initHomeTab(getContext(), it -> {
            LogUtil.logLogic("网路变化了哟 加载标签啊啊");
            initUiView(view);
            startLoad(view);
            initHello("init");
            matchCallDialog();//视频约会匹配按钮
        });
    }

    private void initUpdateHelloUi() {
        // Routes external visibility requests: type 1 drives the greeting button, type 2 the
        // online-notify view, and any other type is ignored.
        HomeAgentDataManager.setUpdateHomeHelloCallback((show, type) -> {
            if (type == 1) {
                updateSayHello(show,null);
            } else if (type == 2) {
                showHomeOnlineNotify(show);
            }
        });
    }

    private void startLoad(View view) {
        loadHomeTab(view);
    }

    private void loadHomeTab(View view) {
        // Posted on every call, including repeat calls where the page list already exists.
        EventBus.getDefault().post(new EventLoadHomeTab());

        // Pages are built only while the list is empty; a tab index of 0 from HomeAgent leaves
        // that page out, and the order of the checks fixes page order. For example, with the
        // nearby index 0 the pager holds three pages: well-chosen, recommend, newcomer.
        if (fragments.size() == 0) {
            if (HomeAgent.getWellChosenTabIndex() != 0) {
                wellChosenFra = new WellChosenFra();
                fragments.add(wellChosenFra);
            }
            if (HomeAgent.getRecommendTabIndex() != 0) {
                recommendFra = new RecommendFra();
                fragments.add(recommendFra);
            }
            if (HomeAgent.getNearbyTabIndex() != 0) {
                nearbyFra = new NearbyFra();
                fragments.add(nearbyFra);
            }
            if (HomeAgent.getNewcomerTabIndex() != 0) {
                newcomerFra = new NewcomerFra();
                fragments.add(newcomerFra);
            }
        }

        // The adapter is created once and bound to the hosting activity, so it cannot be made
        // while the fragment is detached.
        if (adapter == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                adapter = new MyPagerAdapter(activity, fragments);
            }
        }
        // The pager is looked up and given the adapter only on the first pass; later passes reuse
        // it and only rewire the title tabs.
        if (viewPager2 == null && view != null) {
            viewPager2 = (ViewPager2) view.findViewById(R.id.total_fragment_view_pager);
            viewPager2.setAdapter(adapter);
        }
        HomeParentFraEvent.clickTitleTab(getActivity(), view, viewPager2);
    }

    /**
     * Called again on every resume so the cached match views and greeting button point at the
     * current view hierarchy; the logs only record whether the greeting button was found.
     */
    private void initUiView(View view) {
        //视频酒窝匹配
        match_svg1=view.findViewById(R.id.match_svg1);
        video_match_num=view.findViewById(R.id.video_match_num);
        //一键招呼
        sayHelloIv = view.findViewById(R.id.home_hello);
        LogUtil.logLogic("认证--cityFragment-是否弹认证弹框- 初始化");
        if (sayHelloIv == null) {
            LogUtil.logLogic("认证--cityFragment-是否弹认证弹框- 失败");
        } else {
            LogUtil.logLogic("认证--cityFragment-是否弹认证弹框- 成功");
        }
    }

    /**
     * 一键打招呼视图显示逻辑
     */
    public void updateSayHello(boolean show,MsgCallback msgCallback) {
        // Stored before the null checks so the wanted state survives even when no view exists yet
        // and can be applied on the next resume.
        showAutoHello = show;
        if (sayHelloIv == null) {
            View view = getView();
            if (view != null) {
                LogUtil.logLogic("认证--cityFragment-是否弹认证弹框- 赋值1");
                sayHelloIv = view.findViewById(R.id.home_hello);
            }
        }
        if (sayHelloIv == null) {
            LogUtil.logLogic("认证--cityFragment-是否弹认证弹框- 一键招呼null");
            return;
        }else {
            if(show){
                sayHelloIv.setVisibility(View.VISIBLE);
            }else{
                sayHelloIv.setVisibility(View.GONE);
            }
            // The click listener is set again on every call, replacing the previous one.
            sayHelloIv.setOnClickListener(view -> {
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_Sayhello_InHomepage_Female");
                YuanFenGirl.load(getActivity());
            });
        }

    }

    /**
     * 新版打招呼--小花
     */
    public void showHomeOnlineNotify(boolean show) {
        // Returns early when the cached sex value is 1; the same check gates sayHelloLogic, while
        // showMatchButton shows its button only for that value.
        if (CacheData.INSTANCE.getMSex() == 1) {
            return;
        }
        View mView = getView();
        if (mView == null) {
            return;
        }
        FrameLayout onlineNotify = mView.findViewById(R.id.home_online_notify);
        FrameLayout home_online_unReadNotify_bg = mView.findViewById(R.id.home_online_unReadNotify_bg);
        TextView home_online_unReadNotify_num = mView.findViewById(R.id.home_online_unReadNotify_num);
        if (onlineNotify == null) {
            return;
        }
        if (show) {
            onlineNotify.setVisibility(View.VISIBLE);
        } else {
            onlineNotify.setVisibility(View.GONE);
        }

        onlineNotify.setOnClickListener(view -> {
            AppUtils.startActivity(getActivity(), Accost_AideActivity.class, false);
            AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_OnlineNotification_Female_InHomepage");
        });
        // The unread badge shows the accost count from CacheData only when it is above zero,
        // otherwise it is hidden.
        if (CacheData.INSTANCE.getAccost_num() > 0) {
            home_online_unReadNotify_bg.setVisibility(View.VISIBLE);
            home_online_unReadNotify_num.setText(String.valueOf(CacheData.INSTANCE.getAccost_num()));
        } else {
            home_online_unReadNotify_bg.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread; only a reconnect triggers setup again, and a disconnect is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkChange(NetworkChangeEvent event) {
        LogUtil.logLogic("网路变化了哟 homeParent：" + event.isConnected());
        if (event.isConnected()) {
            View view = getView();
            if (view != null) {
                initView(view);
            }
        }
    }

    /**
     * 显示每日任务 提示
     */
    public void showRewardTaskTip(boolean show, boolean del) {
        LogUtil.d("是否展示每日任务奖励 FindTotalFragment:"
                + "-" + show + "-" + del);
        if (imgRewardTaskTip == null) {
            View view = getView();
            if (view != null) {
                imgRewardTaskTip = view.findViewById(R.id.imgRewardTaskTip);
            }
        }
        if (imgRewardTaskTip == null) {
            return;
        }
        // A fresh Timer and its background thread are made on every call, and the branches below
        // cancel it whenever no delayed hide is needed.
        Timer timer = new Timer();
        if (!show) {
            LogUtil.d("是否展示每日任务奖励 show");
            if (CacheData.INSTANCE.getMSex() == 0) {
                imgRewardTaskTip.setImageResource(R.mipmap.reward_task_tip_woman_icon);
            } else {
                imgRewardTaskTip.setImageResource(R.mipmap.reward_task_tip_icon);
            }
            imgRewardTaskTip.setVisibility(View.VISIBLE);
            //静默5s 就需要注销当前事件
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 执行任务
                    ZyBaseAgent.HANDLER.post(() -> {
                        LogUtil.d("是否展示每日任务奖励 5s 隐藏");
                        Cache.getInstance(ZyBaseAgent.getApplication()).save(
                                "show_reward_task_tip", true);
                        if (imgRewardTaskTip != null) {
                            imgRewardTaskTip.setVisibility(View.GONE);
                        }
                        if (timer != null) {
                            timer.cancel(); // 注销当前事件
                        }
                    });
                }
            }, 5 * 1000);
        }

        if (del) {//点击以后不需要显示
            LogUtil.d("是否展示每日任务奖励 点击销毁隐藏");
            Cache.getInstance(ZyBaseAgent.getApplication()).save(
                    "show_reward_task_tip", true);
            if (imgRewardTaskTip != null) {
                imgRewardTaskTip.setVisibility(View.GONE);
            }
            timer.cancel(); // 注销当前事件
        } else if (show) {
            timer.cancel();
        }
    }

    /**
     * 速配配置，开启时显示酒窝匹配按钮
     */
    private void matchCallDialog() {
        new FindPresenter().getMatch(new UserIdRequest(CacheData.INSTANCE.getMUserId()), new RequestBack() {
            @Override
            public void onSuccess(Object o, String msg, int code, int count) {
                super.onSuccess(o, msg, code, count);
                QuickMatchCfg quickMatchCfg = (QuickMatchCfg) o;
                LogUtil.d("速配显示结果:"+quickMatchCfg.toString());
                // Only when flag C is set is the button shown and values A and B cached as the
                // order and grabbing-order timeouts.
                if (quickMatchCfg.getC()) {
                    showMatchButton();
                    DataUtil.cacheOrderTimeOut(ZyBaseAgent.getApplication(), quickMatchCfg.getA());
                    DataUtil.cacheGrabbingOrderTimeOut(ZyBaseAgent.getApplication(), quickMatchCfg.getB());
                }
            }
        });
    }

    //酒窝匹配按钮显示
    private void showMatchButton() {
        View mView = getView();
        if (mView == null) {
            return;
        }
        LinearLayout video_match_btn = mView.findViewById(R.id.video_match_btn);
        // The button is shown only when the cached sex value is 1 and hidden otherwise.
        if (CacheData.INSTANCE.getMSex() == 1) {
            video_match_btn.setVisibility(View.VISIBLE);
        } else {
            video_match_btn.setVisibility(View.GONE);
        }
        video_match_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean iscall = CacheData.INSTANCE.getIscall();
                final boolean isanswer = CacheData.INSTANCE.getIsanswer();
                // A call in progress, outgoing or answered, blocks opening the match page with a
                // toast, though the click is still tracked below.
                if (iscall || isanswer) {
                    Toast.makeText(ZyBaseAgent.getApplication(), "您正在通话中", Toast.LENGTH_SHORT).show();
                } else {
                    // The match page opens only when AppUtils.updateViewTime(3000) returns true,
                    // which gates rapid repeat taps.
                    if (AppUtils.updateViewTime(3000)) {
                        Intent intent1 = new Intent(getActivity(), CallMatchActivity.class);
                        intent1.putExtra("type", 2);//跳去通话匹配页
                        startActivity(intent1);
                    }
                }
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_VideoDate");
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.logLogic("HomeFraParent isVisibleToUser:" + isVisibleToUser);
    }

    public void refreshData() {
        if (TopTableManager.getInstance().getTabId(currentTab) == 2) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        customOnResume();
        LogUtil.logLogic("HomeFraParent onResume");
    }

    public void customOnResume() {
        // The "resume" tag refreshes the switches in Constants without running sayHelloLogic,
        // which is instead decided by isFirst below.
        initHello("resume");
        if (Constants.isHomeFra) {
            // Paired with HomePageTimer.onPause in onPause, but started only while
            // Constants.isHomeFra is set, whereas onPause always pauses it.
            HomePageTimer.onResume(HomePageTimer.HOME);
        }
        // Views are rebound first so the animation starts on the current view's match image.
        if (getView() != null) {
            initUiView(getView());
            match_svg1.startAnimation();
        }
        //时刻变化使用
        match_num+=getNum(50,-50);
        video_match_num.setText(match_num+"人玩");

        LogUtil.d("导航栏 tab total onResume:" + currentTab + " isFirst:" + isFirst);

        // The first resume is skipped because the "init" user-info request already runs
        // sayHelloLogic when it succeeds.
        if (isFirst) {
            isFirst = false;
        } else {
            sayHelloLogic();
        }

        // Pushes the current global greeting, verify and online-notify flags to the activity on
        // every resume.
        AppUtil.updateSayHello(getActivity(), Constants.sayHelloShow);
        AppUtil.updateIsVerifyGirl(getActivity(), CacheData.INSTANCE.getShowVerifyGirlDialog());
        AppUtil.updateOnlineNotifyGirl(getActivity(), CacheData.INSTANCE.getShowHomeOnlineNotify());
        // The TV banner is reloaded into its parent for tabIndex only while isLoadTv is set.
        if(isLoadTv) {
            View mView = getView();
            if (mView != null) {
                TvBannerManager.getInstance().load((LinearLayout) mView.findViewById(R.id.tvBannerParent), tabIndex);
            }
        }
        // Reapplies the last requested greeting visibility, since the view may have been rebound
        // since it was set.
        updateSayHello(showAutoHello,null);//这里状态切换，所以需要获得状态
    }

    /**
     * Returns a random int in [begin, end - 2]: nextInt(end - begin - 1) gives 0 to end - begin -
     * 2, then begin is added. With end=50 and begin=-50 the bound is 99, giving -50 to 48; when
     * end is not positive it returns 0.
     */
    private int getNum(int end,int begin) {
        if (end > 0) {
            return new Random().nextInt(end - begin - 1) + begin;
        } else {
            return 0;
        }
    }

    /**
     * 加载附近的数据
     */
    public void loadNearData() {
    }

    /**
     * Keeps the location-settings dialog from stacking; the dialog's result callback clears it.
     */
    private boolean showDialog = false;

    private void checkLocation() {
        // When InitConfig.isChangeOnePermission() is true, the request is made only once, because
        // the stored flag is set before asking and checked on later calls.
        if (InitConfig.isChangeOnePermission()) {
            if (CacheData.INSTANCE.getPermissionFindTotalStatus()) {
                return;
            }
            CacheData.INSTANCE.setPermissionFindTotalStatus(true);
        }
        if (getActivity() == null) {
            return;
        }
        LogUtil.d("推荐到的校验 1");
        // requestEach emits one result per permission, so accept may run for both fine and coarse
        // location; the 30-minute throttle in uploadLocation keeps two grants from sending two
        // uploads.
        new RxPermissions(getActivity()).requestEach(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    //用户已经同意该权限
                    LogUtil.d("推荐到的校验 2");
                    uploadLocation();
                    loadNearData();
                    return;
                }
                // A denial that can still be asked again only logs; only a permanent denial opens
                // the settings dialog, and only if none is already showing.
                if (!permission.shouldShowRequestPermissionRationale) {
                    //用户拒绝了该权限，并且选中『不再询问』
                    LogUtil.d("推荐到的校验 3");
                    if (!showDialog) {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            showDialog = true;
                            DialogHelper dialogHelper = new DialogHelper();
                            dialogHelper.openLocation(activity, result -> showDialog = false);
                            return;
                        }
                    }
                }
                LogUtil.d("推荐到的校验 4");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 re-runs the location check when that result comes back.
        if (requestCode == 101) {
            checkLocation();
        }
    }

    private void initHello(String tag) {
        // Copies the user's greeting, location and level switches into Constants for later
        // requests; on failure the previous values stay.
        MenuManager.requestUserInfo(getActivity(), "--findTotalFragment--", new RequestCallback() {
            @Override
            public void onSuccess(Object o, String msg, int code, int count) {
                UserInfo userInfo = (UserInfo) o;
                LogUtil.d("更新打招呼开关1:" + userInfo.getAuthHello());
                Constants.sayHelloSwitch = userInfo.isSyncHelloMsg();
                Constants.sayHelloAuthSwitch = userInfo.getAuthHello();
                Constants.locationSwitch = userInfo.getShowLocation();
                Constants.richCharmSwitch = userInfo.getHideLev();
                // Only the "init" call runs sayHelloLogic here; the resume path relies on isFirst
                // in customOnResume instead.
                if ("init".equals(tag)) {
                    //初始化数据的走这里
                    sayHelloLogic();
                }
            }

            @Override
            public void onFail(String errorMsg, int code, int type) {
                LogUtil.d("更新打招呼开关失败1:" + errorMsg);
            }
        });
    }

    /**
     * Hides the greeting container and arms its button, which sends the current switches with the
     * auth field as 0. Success sets Constants.sayHelloAuthSwitch to 0 and hides the container;
     * failure sets it to 1.
     */
    private void sayHelloLogic() {
        if (CacheData.INSTANCE.getMSex() == 1) {
            return;
        }
        View mView = getView();
        if (mView == null) {
            return;
        }
        ImageView findHelloBt = mView.findViewById(R.id.findHelloBt);
        LinearLayout findHelloContainer = mView.findViewById(R.id.findHelloContainer);
        findHelloContainer.setVisibility(View.GONE);
        //开启自动打招呼权限
        findHelloBt.setOnClickListener(view -> {
            AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_TurnOnAutomaticGreeting_InHP");
            FindPresenter findPresenter = new FindPresenter();
            // The location and level switches come from the last successful initHello, so this
            // request resends whatever that call stored.
            SayHelloInfo sayHelloInfo = new SayHelloInfo(CacheData.INSTANCE.getMUserId(),
                    Constants.sayHelloSwitch, 0, Constants.locationSwitch,
                    Constants.richCharmSwitch, null, null);
            findPresenter.updateSayHello(sayHelloInfo, new RequestBack() {
                @Override
                public void onSuccess(Object o, String msg, int code, int count) {
                    super.onSuccess(o, msg, code, count);
                    LogUtil.d("更新打招呼开关成功:" + msg);
                    AppUtil.showToast(getActivity(), "自动打招呼授权已开启");
                    Constants.sayHelloAuthSwitch = 0;
                    findHelloContainer.setVisibility(View.GONE);
                }

                @Override
                public void onFail(String errorMsg, int code, int type) {
                    super.onFail(errorMsg, code, type);
                    LogUtil.d("更新打招呼开关失败:" + errorMsg);
                    Constants.sayHelloAuthSwitch = 1;
                }
            });
        });
    }

    /**
     * Uploads the current coordinates at most once per 30 minutes (1800000 ms); a zero timestamp
     * means no upload has happened yet.
     */
    private void uploadLocation() {
        if (uploadLocationTime != 0) {
            if (System.currentTimeMillis() - uploadLocationTime < 1800000) {
                return;
            }
        }
        Application application = ZyBaseAgent.getApplication();
        if (application == null) {
            return;
        }
        LocationUtils locationUtils = new LocationUtils(application);
        Location location = locationUtils.showLocation();
        // A null location leaves the timestamp unchanged, so the next call tries again instead of
        // waiting 30 minutes.
        if (location != null) {
            final double x = location.getLongitude();
            final double y = location.getLatitude();
            // Repeats the throttle check from the top against the same timestamp before recording
            // the new upload time.
            if (uploadLocationTime != 0) {
                if (System.currentTimeMillis() - uploadLocationTime < 1800000) {
                    return;
                } else {
                    uploadLocationTime = 0;
                }
            }
            // The time is recorded before the request is sent, so a failed upload still blocks
            // another for 30 minutes.
            uploadLocationTime = System.currentTimeMillis();
            // Longitude and latitude are sent as strings, in that order, with the current user id.
            com.callenia.baselibrary.bean.Location location1 = new com.callenia.baselibrary.bean.Location(
                    CacheData.INSTANCE.getMUserId(), String.valueOf(x), String.valueOf(y));
            LogUtil.d("地址，经度：" + x + " 维度:" + y);
            FindPresenter findPresenter = new FindPresenter();

            findPresenter.uploadLocation(getActivity(), location1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleRes();
    }

    /**
     * Runs from onDestroy, not onDestroyView, so cached views stay referenced until the fragment
     * itself is destroyed. It clears the page list, nulls the child pages, pager, adapter and
     * views, and resets the tab indices and flags, so a recreated instance rebuilds everything and
     * skips sayHelloLogic on its first resume.
     */
    private void recycleRes() {
        LogUtil.d("销毁homeActivity fineTotal onDestroy");
        if (fragments != null) {
            fragments.clear();
        }

        if (nearbyFra != null) {
            nearbyFra = null;
        }

        if (recommendFra != null) {
            recommendFra = null;
        }
        if (newcomerFra != null) {
            newcomerFra = null;
        }
        if (viewPager2 != null) {
            viewPager2 = null;
        }
        if (adapter != null) {
            adapter = null;
        }

        findIndex = -1;
        newPersonIndex = -1;
        cityIndex = -1;
        isFirst = true;
        currentTab = -1;
        isInit = true;
        if (match_svg1 != null) {
            match_svg1 = null;
        }
        if (match_svg2 != null) {
            match_svg2 = null;
        }
        if (sayHelloIv != null) {
            sayHelloIv = null;
        }

        if (imgRewardTaskTip != null) {
            imgRewardTaskTip = null;
        }
        // Undoes the registration made in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logLogic("HomeFraParent onPause");
        // Pauses HomePageTimer on every pause, whether or not customOnResume started it.
        HomePageTimer.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
