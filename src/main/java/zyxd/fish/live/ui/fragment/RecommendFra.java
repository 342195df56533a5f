/*
 * Shows the recommended-user list of the home screen and pages through it. initUserData waits
 * until HomeAgent reports that the home tabs are ready. It then installs a callback on HomeAgent
 * and requests page 1 with the filter ids from SiftDialogManager. The callback receives the total
 * page count, reads HomeAgent's cached list and hands it to an adapter chosen by user gender.
 * Later pages come from pull-up, the adapters' preload callback and EventBus events, which all
 * share currentPage and totalPage, and onDestroy unregisters from EventBus and drops the view
 * references.
 */
package zyxd.fish.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.bean.RespondOnlineUserList;
import com.callenia.baselibrary.eventbus.EventData;
import com.callenia.baselibrary.eventbus.EventSift;
import com.callenia.baselibrary.manager.MyLinearLayoutManager;
import com.callenia.baselibrary.manager.PageManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.callenia.baselibrary.view.ScrollFooterView;
import com.callenia.baselibrary.view.ScrollHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.HomeGirlAdapter;
import zyxd.fish.live.adapter.NewcomerGirlAdapter;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.EventCloseRecommend;
import zyxd.fish.live.loginevent.HomeGirlEvent;
import zyxd.fish.live.loginevent.NewerGirlEvent;
import zyxd.fish.live.manager.HomeAgent;
import zyxd.fish.live.manager.SiftDialogManager;
import zyxd.fish.live.utils.AppUtil;

public class RecommendFra extends Fragment {
    /**
     * Empty-state panel, shown when the callback reports -1 or an empty list; it is null after
     * onDestroy, which the callback checks before touching views.
     */
    private LinearLayout emptyDataBg;
    /**
     * Counts delayed retries of initUserData while the home tabs are not ready; reset for each new
     * view and in onDestroy.
     */
    private int retryCount = 0;
    private SmartRefreshLayout refreshLayout;
    private TextView clickRefreshIcon;
    private NewcomerGirlAdapter boysAdapter;
    private HomeGirlAdapter girlAdapter;
    private ScrollFooterView footerView;
    /**
     * 1-based number of the page most recently requested; updateUserData raises it before each
     * request.
     */
    private int currentPage = 1;
    private int tabId;
    private RecyclerView recyclerView;
    /**
     * Whether the scroll listener has shown the refresh icon, so visibility changes once per
     * change of scroll direction instead of on every scroll event.
     */
    private boolean refreshShow;
    /**
     * Replaced by each HomeAgent reply other than -1, so 20 holds only until then; recycleRes
     * leaves it unchanged.
     */
    private int totalPage = 20;

    private final RecyclerView.OnScrollListener refreshIconScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            // canScrollVertically(-1) is false at the very top of the list, where the icon is
            // hidden.
            if (!rv.canScrollVertically(-1)) {
                clickRefreshIcon.setVisibility(View.GONE);
            } else {
                // Shown only after more than two pages have been requested: after page 3, a
                // downward scroll shows it and an upward scroll hides it.
                if (currentPage > 2 && dy > 0 && !refreshShow) {
                    refreshShow = true;
                    clickRefreshIcon.setVisibility(View.VISIBLE);
                }
                if (dy < 0 && refreshShow) {
                    refreshShow = false;
                    clickRefreshIcon.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * The lambda parameter shadows the field, so the check reads the field. It requests the next
     * page only while currentPage is below totalPage. With the default of 20, page 20 is the
     * last one requested.
     */
    private MsgCallback updateCallback = currentPage -> {
        LogUtil.logLogic("请求在线用户 预加载：" + RecommendFra.this.currentPage + " total:" + totalPage);
        if (RecommendFra.this.currentPage < totalPage) {
            updateUserData("updateCallback");
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroy, not with the view's lifecycle: a view created again
        // before onDestroy keeps the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated without a parent, so layout parameters on the layout's root are not resolved
        // against the container.
        return inflater.inflate(R.layout.home_fragment_cotainer_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new view gets a fresh budget of three retries for initUserData.
        retryCount = 0;
        // Starts without the banner offset; an EventData with flag 2 can add it later.
        updateTvBannerUi(view, false);
        initView(view);
        initUserData();
        AppUtil.showRewardTaskTip(getActivity());
    }

    private void updateTvBannerUi(View view, boolean isShowTvBanner) {
        if (view == null) return;
        View contentView = view.findViewById(R.id.contentRecommend);
        // The top margin clears the status bar and a 44dp bar; with the banner shown another 54dp
        // is added, giving 98dp below the status bar.
        int downMargin = isShowTvBanner ? AppUtils.getStatusBarHeight(getContext()) + AppUtils.dip2px(44) + AppUtils.dip2px(54) :
                AppUtils.getStatusBarHeight(getContext()) + AppUtils.dip2px(44);
        PageManager.setMarginTopBar(getContext(), contentView, downMargin);
    }

    // 用户数据初始化
    private void initUserData() {
        if (!HomeAgent.isHasInitHomeTab()) {
            // Tried again after a second. Trace: the first failed call posts; at 1s, 2s and 3s
            // retryCount is 0, 1 and 2, so initUserData runs again; at 4s it is 3 and the chain
            // stops, giving three retries at most.
            ZyBaseAgent.HANDLER.postDelayed(() -> {
                        if (retryCount < 3) {
                            initUserData();
                        }
                        ++retryCount;
                    }
                    , 1000);
            return;
        }

        // Installed again on every call; a reply of -1 shows the empty panel and leaves totalPage
        // unchanged.
        HomeAgent.setRecommendBack(totalPage -> {
            // After onDestroy (emptyDataBg cleared) a late reply only fills the cached list.
            if (emptyDataBg == null) return;
            if (totalPage == -1) {
                emptyDataBg.setVisibility(View.VISIBLE);
                return;
            }

            this.totalPage = totalPage;

            LogUtil.logLogic("请求在线用户 回调加载");
            List<OnlineUserInfo> mList = HomeAgent.getRecommendList();

            if (mList != null && mList.size() > 0) {
                LogUtil.logLogic("请求在线用户 加载:" + mList.size());
                emptyDataBg.setVisibility(View.GONE);
                loadView(mList);
            } else {
                emptyDataBg.setVisibility(View.VISIBLE);
            }
        });

        // Always restarts at page 1 and passes true as the last flag, which updateUserData passes
        // only for the "sift" tag.
        currentPage = 1;
        tabId = HomeAgent.getRecommendTabIndex();
        List<Integer> resultIdList = SiftDialogManager.getResultIdList(1);
        HomeAgent.requestHomeData(getActivity(), tabId, currentPage, resultIdList, true);
    }


    // 列表更新用户数据
    public void updateUserData(@NonNull String tag) {
        // A "sift" tag restarts at page 1 (0, then raised to 1). Any other tag asks for the next
        // page, e.g. 3 becomes 4, with the flag false.
        boolean isSift = "sift".equals(tag);
        if (isSift) currentPage = 0;
        ++currentPage;
        tabId = HomeAgent.getRecommendTabIndex();
        List<Integer> resultIdList = SiftDialogManager.getResultIdList(1);
        HomeAgent.requestHomeData(getActivity(), tabId, currentPage, resultIdList, isSift);
    }


    private void initView(@Nullable View view) {
        if (view == null) {
            return;
        }

        emptyDataBg = view.findViewById(R.id.activity_reload_ll);
        TextView reload = view.findViewById(R.id.reload_text);
        // The RecyclerView is bound again only for a new view, because onResume calls this method
        // again for the same view.
        if (recyclerView == null || refreshLayout == null || recyclerView != view.findViewById(R.id.homeFragmentRecycler)) {
            recyclerView = view.findViewById(R.id.homeFragmentRecycler);
            refreshLayout = view.findViewById(R.id.homeFragmentRefresh);
            // 清空适配器
            boysAdapter = null;
            girlAdapter = null;
            recyclerView.setAdapter(boysAdapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(true);
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator != null) {
                ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }

            // With the animator removed entirely, notifyDataSetChanged redraws rows without
            // animation.
            recyclerView.setItemAnimator(null);

            // 设置管理器
            recyclerView.setLayoutManager(new MyLinearLayoutManager(ZyBaseAgent.getActivity(), RecyclerView.VERTICAL, false));
        }

        // The reload button reruns the whole first-page load, including the wait for the home
        // tabs.
        reload.setOnClickListener(v -> initUserData());

        if (refreshLayout != null) {
            // Header, footer and both listeners are created and set again on each call, including
            // each onResume.
            footerView = new ScrollFooterView(getActivity());
            refreshLayout.setRefreshFooter(footerView);
            ScrollHeaderView headerView = new ScrollHeaderView(getActivity());
            refreshLayout.setRefreshHeader(headerView, -1, 150);
            refreshLayout.setOnRefreshListener(refreshLayout -> {
                // Closes the header after a second, whenever the data arrives.
                refreshLayout.finishRefresh(1000);
                RecommendFra.this.currentPage = 1;
                initUserData();
                if (footerView != null) {
                    footerView.setNoMore(false);
                }
            });
            refreshLayout.setOnLoadMoreListener(refreshLayout -> {
                refreshLayout.finishLoadMore(1000);
                // Pull-up requests the next page while currentPage < totalPage; once they are
                // equal, e.g. 20 of 20, the footer is marked as having no more.
                if (RecommendFra.this.currentPage < totalPage) {
                    updateUserData("onLoadMore");
                    if (footerView != null) {
                        footerView.setNoMore(false);
                    }
                } else if (footerView != null) {
                    footerView.setNoMore(true);
                }
            });
        }
        initRefreshIcon(view);
        setRecyclerViewOnScrollListener();
    }

    // 展示view
    private void loadView(List<OnlineUserInfo> list) {
        // Gender 0 gets NewcomerGirlAdapter and every other value gets HomeGirlAdapter, each kept
        // in its own field.
        if (AppUtil.getUserGender() == 0L) {
            LogUtil.logLogic("请求在线用户 男");
            loadBoyView(list);
        } else {
            LogUtil.logLogic("请求在线用户 女");
            loadGirlView(list);
        }
    }

    // 男生列表
    private void loadBoyView(List<OnlineUserInfo> list) {
        // The adapter keeps the list it was built with, and later loads only call
        // notifyDataSetChanged, so new rows appear only if that same list object was updated.
        if (boysAdapter == null) {
            boysAdapter = new NewcomerGirlAdapter(getActivity(), list, updateCallback);
            recyclerView.setAdapter(boysAdapter);
        }
        boysAdapter.notifyDataSetChanged();
    }

    // 女生列表
    private void loadGirlView(List<OnlineUserInfo> list) {
        if (girlAdapter == null) {
            // The girl adapter gets the top-bar offset without the banner height.
            int downMargin = AppUtils.getStatusBarHeight(getContext()) + AppUtils.dip2px(44);
            girlAdapter = new HomeGirlAdapter(getActivity(), recyclerView, list, 0, downMargin, updateCallback);
            recyclerView.setAdapter(girlAdapter);
        }
        girlAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the listeners again on the current view; if getView() returns null, initView
        // returns at once.
        initView(getView());
        // 更新消息数量
        HomeGirlEvent.updateHello();
        NewerGirlEvent.updateHello();
    }

    // 初始化点击刷新按钮
    private void initRefreshIcon(View view) {
        // Set up once per view. A click scrolls to the top and reloads page 1.
        if (clickRefreshIcon == null || clickRefreshIcon != view.findViewById(com.evmerel.bdsxl.R.id.homeClickRefresh)) {
            clickRefreshIcon = view.findViewById(com.evmerel.bdsxl.R.id.homeClickRefresh);
            clickRefreshIcon.setOnClickListener(v -> {
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_Refresh_InHomePage");
                recyclerView.smoothScrollToPosition(0);
                initUserData();
            });
        }
    }

    // 列表滑动处理
    private void setRecyclerViewOnScrollListener() {
        // Removed first, so repeated calls from onResume leave a single copy of the listener
        // attached.
        recyclerView.removeOnScrollListener(refreshIconScrollListener);
        recyclerView.addOnScrollListener(refreshIconScrollListener);
    }

    // 获取用户在线数据成功
    private void updateActivityData(RespondOnlineUserList data) {
        // Only for gender 0 in CacheData: the verification flag is applied on every reply, while
        // the greeting and online notice are applied only while page 1 is current.
        if (CacheData.INSTANCE.getMSex() == 0) {
            LogUtil.d("认证--cityFragment-是否弹认证弹框-" + data.getF());
            // 是否自动弹选实名
            AppUtil.updateIsVerifyGirl(getActivity(), data.getF());

            // 仅第一次加载时处理
            if (currentPage == 1) {
                AppUtil.updateSayHello(getActivity(), data.getE());
                AppUtil.updateOnlineNotifyGirl(getActivity(), data.getG());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventCloseRecommend(EventCloseRecommend event){
        // Set to 0 so that updateUserData raises it to 1: page 1 is reloaded with false as the
        // last flag, unlike a "sift" request.
        currentPage = 0;
        updateUserData("updateRecommend");
    }


    /**
     * No thread mode is given, so it runs on the posting thread. Events for other tabs are
     * ignored, and the page-1 request uses the event's own filter ids and change flag.
     */
    @Subscribe
    public void eventSift(EventSift event) {
        if (event.getTabId() != HomeAgent.getRecommendTabIndex()) return;
        currentPage = 1;

        LogUtil.logLogic("筛选变化状态：" + event.isHasChange());
        HomeAgent.requestHomeData(getActivity(), event.getTabId(), currentPage, event.getResultList(), event.isHasChange());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventData(EventData event) {
        // Flag 2 turns the banner offset on or off from the event's boolean.
        if (event.getFlag() == 2) updateTvBannerUi(getView(), event.isMsgBoolean());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        recycleRes();
    }

    private void recycleRes() {
        // currentPage returns to 1, while totalPage and tabId keep their values.
        emptyDataBg = null;
        retryCount = 0;
        refreshLayout = null;
        clickRefreshIcon = null;
        boysAdapter = null;
        girlAdapter = null;
        footerView = null;
        currentPage = 1;
        recyclerView = null;
        refreshShow = false;
    }
}
