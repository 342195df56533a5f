/*
 * Shows a paged, pull-to-refresh list of online users for the newcomer home tab. initUserData
 * waits for HomeAgent's tab setup, registers a reply callback and requests page 1. HomeAgent later
 * calls back with the total page count, and the callback reads its cached list and hands it to
 * loadView, which picks an adapter by the user's gender. More pages come from load-more, from the
 * adapter's preload callback, and from filter events on EventBus, and all of them share
 * currentPage and totalPage. A floating refresh icon appears after scrolling down past page 2 and
 * jumps back to the top.
 */
package zyxd.fish.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.OnlineUserInfo;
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
import zyxd.fish.live.adapter.NewcomerGirlAdapter;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.loginevent.NewerGirlEvent;
import zyxd.fish.live.manager.HomeAgent;
import zyxd.fish.live.manager.SiftDialogManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * @desc : 新人页面
 */
public class NewcomerFra extends Fragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyDataBg;// 请求 没有数据时 显示文字、图片
    /**
     * Page count from the last reply. It starts at 20, so load-more can fetch pages before any
     * reply has set it.
     */
    private int totalPage = 20;
    /**
     * Last page requested. Every fresh request sets it to 1, and updateUserData raises it by one.
     */
    private int currentPage = 1;
    private boolean isNoMore = false;
    private boolean isInit;
    /**
     * Only one of these is used, chosen by gender. Both are the same adapter class and are dropped
     * when the RecyclerView changes.
     */
    private NewcomerGirlAdapter boysAdapter, girlAdapter;
    private boolean init = false;
    private ScrollFooterView footerView;
    private TextView clickRefreshIcon;
    /**
     * Counts delayed rechecks in initUserData while the home tabs are not ready.
     */
    private int retryCount = 0;
    private int tabId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; eventSift and eventData are only
        // delivered between the two. A view created again before onDestroy keeps the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated without a parent, so the root's XML layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.home_fragment_cotainer_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset before initUserData so each newly created view gets a full set of rechecks.
        retryCount = 0;
        // Starts with the shorter top offset; eventData with flag 2 can switch it.
        updateTvBannerUi(view, false);

        initView(view);
        initUserData();
        AppUtil.showRewardTaskTip(getActivity());
    }

    /**
     * 更新banner ui
     *
     * @param view
     * @param b
     */
    private void updateTvBannerUi(View view, boolean b) {
        if (view == null) {
            return;
        }
        View viewById = view.findViewById(R.id.contentRecommend);
        int marginTop = 0;
        if (b) {
            // The offset is the status bar height plus 44dp, plus another 54dp when b is true, all
            // converted to pixels before being set as the top margin of contentRecommend.
            marginTop = AppUtils.getStatusBarHeight(getContext()) + AppUtils.dip2px(44) + AppUtils.dip2px(54);
        } else {
            marginTop = AppUtils.getStatusBarHeight(getContext()) + AppUtils.dip2px(44);
        }
        PageManager.setMarginTopBar(getContext(), viewById, marginTop);
    }

    /**
     * Always applies the taller offset, the same as updateTvBannerUi with b true.
     */
    private void topMargin(View view) {
        View viewById = view.findViewById(R.id.contentRecommend);
        int marginTop = AppUtils.getStatusBarHeight(getContext()) + AppUtils.dip2px(44) + AppUtils.dip2px(54);
        PageManager.setMarginTopBar(getContext(), viewById, marginTop);
    }

    /**
     * 首页标签未初始化时延迟重试，否则设置回调并请求第一页数据
     */
    private void initUserData() {
        // If the tabs are not ready, it checks again after one second. retryCount is raised after
        // each delayed call, so from 0 the checks run at 0s, 1s, 2s and 3s, and the run at 4s sees
        // 3 and stops, giving four checks in all.
        if (!HomeAgent.isHasInitHomeTab()) {
            ZyBaseAgent.HANDLER.postDelayed(() -> {
                if (retryCount < 3) {
                    initUserData();
                }
                retryCount++;
            }, 1000);
            return;
        }
        // Each run replaces the earlier callback. fg is the total page count, or -1, which shows
        // the empty view and leaves totalPage unchanged.
        HomeAgent.setNewcomerBack(fg -> {
            // After onDestroy (emptyDataBg cleared) a late reply only fills the cached list.
            if (emptyDataBg == null) return;
            if (fg == -1) {
                emptyDataBg.setVisibility(View.VISIBLE);
                return;
            }
            // The page count drives both load-more checks (currentPage < totalPage).
            totalPage = fg;
            LogUtil.logLogic("请求在线用户 回调加载");
            List<OnlineUserInfo> userList = HomeAgent.getNewcomerList();
            if (userList != null && userList.size() > 0) {
                LogUtil.logLogic("请求在线用户 加载:" + userList.size());
                emptyDataBg.setVisibility(View.GONE);
                loadView(userList);
            } else {
                emptyDataBg.setVisibility(View.VISIBLE);
            }
        });
        // 请求网络数据
        currentPage = 1;
        // The tab index is read again for each request. Filters come from SiftDialogManager slot
        // 3, and false is passed where eventSift passes its change flag.
        tabId = HomeAgent.getNewcomerTabIndex();
        HomeAgent.requestHomeData(getActivity(), tabId, currentPage, SiftDialogManager.getResultIdList(3), false);
    }

    /**
     * 请求接口数据
     */
    public void updateUserData(String callTag) {
        // The page is advanced before the request, and the reply arrives through the callback set
        // in initUserData. Callers check currentPage < totalPage first.
        currentPage++;
        tabId = HomeAgent.getNewcomerTabIndex();
        HomeAgent.requestHomeData(getActivity(), tabId, currentPage, SiftDialogManager.getResultIdList(3), false);
    }

    private void initView(View view) {
        if (view == null) {
            return;
        }
        // Looked up on every call, since recycleRes nulls it and the reply callback tests it for
        // null.
        emptyDataBg = (LinearLayout) view.findViewById(R.id.activity_reload_ll);
        TextView reloadText = view.findViewById(R.id.reload_text);
        // This runs while either reference is null or the view was created again, so initView calls
        // from onResume keep the existing adapter and layout manager.
        if (recyclerView == null || refreshLayout == null || recyclerView != view.findViewById(R.id.homeFragmentRecycler)) {
            recyclerView = view.findViewById(R.id.homeFragmentRecycler);
            refreshLayout = view.findViewById(R.id.homeFragmentRefresh);
            boysAdapter = null;
            girlAdapter = null;
            // Clearing the adapter and both adapter fields makes loadView build a new adapter
            // bound to the new RecyclerView.
            recyclerView.setAdapter(null);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(true);

            // Change animations are turned off on the default animator, then the animator is
            // removed entirely, so notifyDataSetChanged redraws rows without animation.
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator != null) {
                ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(new MyLinearLayoutManager(ZyBaseAgent.getActivity(), RecyclerView.VERTICAL, false));
        }
        // A tap on the empty-data text restarts loading from page 1.
        reloadText.setOnClickListener(v -> {
            // 加载数据
            initUserData();
        });
        if (refreshLayout != null) {

            // The footer, header and both listeners are replaced on every initView call, including
            // each one from onResume.
            footerView = new ScrollFooterView(getContext());
            refreshLayout.setRefreshFooter(footerView);

            ScrollHeaderView header = new ScrollHeaderView(getActivity());
            refreshLayout.setRefreshHeader(header, -1, 150);
            // 刷新事件
            refreshLayout.setOnRefreshListener(layout -> {
                // 停止刷新
                layout.finishRefresh(1000);
                // 重置数据 重新拉取
                currentPage = 0;
                // initUserData sets currentPage to 1 before it requests.
                initUserData();
            });
            // 加载更多
            refreshLayout.setOnLoadMoreListener(layout -> {
                // The footer is closed after one second whether or not a request is sent.
                layout.finishLoadMore(1000);
                // The highest page requested is totalPage. With totalPage 20, currentPage 19
                // asks for page 20, and currentPage 20 shows no more.
                if (currentPage < totalPage) {
                    updateUserData("onLoadMore");
                    if (footerView != null) {
                        footerView.setNoMore(false);
                    }
                } else {
                    if (footerView != null) {
                        footerView.setNoMore(true);
                    }
                }
            });
        }
        initRefreshIcon(view);
        // The scroll listener reads clickRefreshIcon, so initRefreshIcon has to run first.
        setRecyclerViewOnScrollListener();//设置滚动监听
    }

    /**
     * 加载数据展示
     */
    private void loadView(List<OnlineUserInfo> userList) {
        // 性别
        long isGender = AppUtil.getUserGender();
        // Gender 0 selects boysAdapter and any other value selects girlAdapter.
        if (isGender == 0L) {
            LogUtil.logLogic("请求在线用户 男");
            loadBoyView(userList);
        } else {
            LogUtil.logLogic("请求在线用户 女");
            loadGirlView(userList);
        }
    }

    /**
     * 加载男性用户数据
     */
    private void loadBoyView(List<OnlineUserInfo> userList) {
        // The adapter is built once with the list it first receives, and later calls only notify
        // it. New rows appear only if they are added to that same list.
        if (boysAdapter == null) {
            boysAdapter = new NewcomerGirlAdapter(getActivity(), userList, updateCallback);
            recyclerView.setAdapter(boysAdapter);
        }
        boysAdapter.notifyDataSetChanged();
    }

    /**
     * 加载女性用户数据
     */
    private void loadGirlView(List<OnlineUserInfo> userList) {
        if (girlAdapter == null) {
            girlAdapter = new NewcomerGirlAdapter(getActivity(), userList, updateCallback);
            recyclerView.setAdapter(girlAdapter);
        }
        girlAdapter.notifyDataSetChanged();
    }

    /**
     * Given to each adapter. When the adapter calls it, the next page is fetched early, under the
     * same bound as load-more.
     */
    private MsgCallback updateCallback = i -> {
        LogUtil.logLogic("请求在线用户 预加载：" + currentPage + " total:" + totalPage);
        if (currentPage < totalPage) {
            // 加载更多
            updateUserData("updateCallback");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // initView binds the listeners again and rebuilds the list setup only when the view has
        // changed.
        initView(getView());
        // 更新打招呼按钮
        NewerGirlEvent.updateHello();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, recycleRes nulls the view references.
        EventBus.getDefault().unregister(this);
        recycleRes();
    }

    /**
     * 筛选结果 筛选包含（性别、距离、在线状态）
     *
     * @param sift:TabId、信息集合、是否清除之前的缓存
     */
    @Subscribe
    public void eventSift(EventSift sift) {
        // Events for other tabs are ignored. No threadMode is given, so this runs on the posting
        // thread.
        if (sift.getTabId() != HomeAgent.getNewcomerTabIndex()) {
            return;
        }
        currentPage = 1;
        LogUtil.logLogic("筛选变化状态：" + sift.isHasChange());
        // Restarts at page 1 with the event's own filter list and change flag instead of the
        // stored filters.
        HomeAgent.requestHomeData(getActivity(), sift.getTabId(), currentPage, sift.getResultList(), sift.isHasChange());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventData(EventData sift) {
        // Flag 2 carries whether the extra 54dp band is added to the top offset.
        if (sift.getFlag() == 2) {
            View view = getView();
            updateTvBannerUi(view, sift.isMsgBoolean());
        }
    }

    /**
     * 点击按钮布局 显示刷新icon
     *
     * @param view
     */
    private void initRefreshIcon(View view) {
        // The listener is bound only once per icon instance; recycleRes clears the icon, and a view
        // created again holds a new one, so a later initView binds it again.
        if (clickRefreshIcon == null || clickRefreshIcon != view.findViewById(com.evmerel.bdsxl.R.id.homeClickRefresh)) {
            clickRefreshIcon = (TextView) view.findViewById(com.evmerel.bdsxl.R.id.homeClickRefresh);
            // A tap scrolls smoothly to the top and reloads from page 1.
            clickRefreshIcon.setOnClickListener(v -> {
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_Refresh_InHomePage");
                // 滚动到第一项 加载数据
                recyclerView.smoothScrollToPosition(0);
                // 加载数据
                initUserData();
            });
        }
    }

    /**
     * True after a downward scroll has shown the icon, so showing and hiding happen once per
     * change of direction.
     */
    private boolean refreshShow;

    /**
     * 滚动回调、显示 隐藏刷新按钮
     */
    private void setRecyclerViewOnScrollListener() {
        //滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // At the very top the icon is hidden whatever the direction.
                if (!recyclerView.canScrollVertically(-1)) {
                    clickRefreshIcon.setVisibility(View.GONE);
                    return;
                }
                // The icon is shown only after more than two pages have been requested, e.g.
                // currentPage 3 while scrolling down.
                if (currentPage > 2 && dy > 0 && !refreshShow) {
                    refreshShow = true;
                    clickRefreshIcon.setVisibility(View.VISIBLE);
                }
                if (dy < 0 && refreshShow) {
                    refreshShow = false;
                    clickRefreshIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 释放资源
     */
    private void recycleRes() {
        // recyclerView is kept. The adapters are cleared so the next view builds new ones.
        emptyDataBg = null;
        refreshLayout = null;
        clickRefreshIcon = null;
        boysAdapter = null;
        girlAdapter = null;
    }
}
