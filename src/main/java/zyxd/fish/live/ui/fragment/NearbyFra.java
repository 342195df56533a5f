/*
 * Shows a paged list of nearby online users inside a pull-to-refresh layout. initUserData waits
 * until HomeAgent reports the home tab ready, registers a reply callback and requests page 1. The
 * callback reads HomeAgent's cached nearby list and binds it to one of two adapters, chosen by the
 * user's gender. Later pages come from pull-up load-more or the adapters' preload callback, and
 * both stop at the totalPage value the last reply gave. The widget fields are rebound in onResume,
 * and EventBus events with flag 2 move the content below an optional banner.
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
import com.callenia.baselibrary.manager.MyLinearLayoutManager;
import com.callenia.baselibrary.manager.PageManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.callenia.baselibrary.view.ScrollFooterView;
import com.callenia.baselibrary.view.ScrollHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.HomeGirlAdapter;
import zyxd.fish.live.adapter.NewcomerGirlAdapter;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.loginevent.HomeGirlEvent;
import zyxd.fish.live.loginevent.NewerGirlEvent;
import zyxd.fish.live.manager.HomeAgent;
import zyxd.fish.live.utils.AppUtil;

/**
 * 首页新UI  附近
 */
public class NearbyFra extends Fragment {

    /**
     * currentPage is 1-based and holds the last page requested. totalPage stays 20 until a reply
     * replaces it, and retryCount limits the waits in initUserData.
     */
    private int totalPage = 20, currentPage = 1, tabId, retryCount = 0;
    private TextView clickRefreshIcon;
    private LinearLayout emptyDataBg;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ScrollFooterView footerView;
    private HomeGirlAdapter girlAdapter;
    private NewcomerGirlAdapter boysAdapter;
    /**
     * Records whether the scroll listener has shown the back-to-top button, so a show or hide
     * happens once per scroll direction.
     */
    private boolean refreshShow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.home_fragment_cotainer_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        retryCount = 0;
        updateTvBannerUi(view, false);
        initView(view);
        initUserData();
        //展示激励视频任务进度
        AppUtil.showRewardTaskTip(getActivity());
    }

    /**
     * The top margin is the status bar height plus 44dp, with another 54dp when the banner is
     * shown (98dp in all).
     */
    private void updateTvBannerUi(View view, boolean showBanner) {
        if (view == null) return;
        //内容区域
        View contentView = view.findViewById(R.id.contentRecommend);
        int topHeight;
        if (showBanner) {
            topHeight = AppUtils.getStatusBarHeight(getContext()) + AppUtils.dip2px(44) + AppUtils.dip2px(54);
        } else {
            topHeight = AppUtils.getStatusBarHeight(getContext()) + AppUtils.dip2px(44);
        }
        PageManager.setMarginTopBar(getContext(), contentView, topHeight);
    }

    private void initUserData() {
        // retryCount is reset only in onViewCreated. Each delayed run retries while the count is
        // below 3, so at most three retries follow one second apart; after that, failing calls
        // from refresh or reload no longer retry.
        if (!HomeAgent.isHasInitHomeTab()) {
            ZyBaseAgent.HANDLER.postDelayed(() -> {
                if (retryCount < 3) {
                    initUserData();
                }
                retryCount++;
            }, 1000);
            return;
        }

        HomeAgent.setNearbyBack(total -> {
            // After onDestroy (emptyDataBg cleared) a late reply only fills the cached list.
            if (emptyDataBg == null) return;
            // A total of -1 from HomeAgent is handled as a failed load and shows the empty
            // background.
            if (total == -1) {
                emptyDataBg.setVisibility(View.VISIBLE);
                return;
            }
            totalPage = total;

            LogUtil.logLogic("请求在线用户 回调加载");

            // The adapter is built only on the first non-empty reply, so later pages reach the
            // screen only through notifyDataSetChanged on that adapter.
            List<OnlineUserInfo> list = HomeAgent.getNearbyList();
            if (list != null && list.size() > 0) {
                LogUtil.logLogic("请求在线用户 加载:" + list.size());
                emptyDataBg.setVisibility(View.GONE);
                loadView(list);
            } else {
                emptyDataBg.setVisibility(View.VISIBLE);
            }
        });
        // This resets the page to 1 even when onRefresh first set it to 0. The tab id is read
        // fresh on every request.
        currentPage = 1;
        tabId = HomeAgent.getNearbyTabIndex();
        HomeAgent.requestHomeData(getActivity(), tabId, currentPage, null, false);
    }

    /**
     * This is passed to both adapters as their preload trigger. The index argument is not read
     * here.
     */
    private MsgCallback updateCallback = index -> {
        LogUtil.logLogic("请求在线用户 预加载：" + currentPage + " total:" + totalPage);
        // This only requests pages up to totalPage. With totalPage 20, page 20 is requested from
        // page 19, but nothing is requested from page 20.
        if (currentPage < totalPage) {
            updateUserData("updateCallback");
        }
    };

    /**
     * The page is advanced before the request, so the call asks for the next page.
     */
    public void updateUserData(String key) {
        currentPage++;
        tabId = HomeAgent.getNearbyTabIndex();
        HomeAgent.requestHomeData(getActivity(), tabId, currentPage, null, false);
    }

    /**
     * This runs from onViewCreated and again on every onResume, so each step below has to be safe
     * to repeat.
     */
    private void initView(View view) {
        if (view == null) return;
        //没有数据 的背景
        emptyDataBg = view.findViewById(R.id.activity_reload_ll);
        TextView reloadTv = view.findViewById(R.id.reload_text);

        // Views are looked up again on first use, after recycleRes cleared refreshLayout, or when
        // the view was recreated. The adapters are dropped so loadView builds new ones bound to this RecyclerView.
        if (recyclerView == null || refreshLayout == null || recyclerView != view.findViewById(R.id.homeFragmentRecycler)) {
            recyclerView = view.findViewById(R.id.homeFragmentRecycler);
            refreshLayout = view.findViewById(R.id.homeFragmentRefresh);
            //重新设置adpter
            boysAdapter = null;
            girlAdapter = null;
            // Detaching the old adapter keeps stale rows from showing before loadView attaches a
            // new one.
            recyclerView.setAdapter(null);
            recyclerView.setHasFixedSize(true);//防止改变布局
            recyclerView.setNestedScrollingEnabled(true);
            // Change animations are turned off first, then the animator is removed completely, so
            // notifyDataSetChanged redraws rows without flicker.
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator != null) ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            //防止刷新闪烁
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(new MyLinearLayoutManager(ZyBaseAgent.getActivity(), RecyclerView.VERTICAL, false));
        }

        reloadTv.setOnClickListener(v -> initUserData());

        if (refreshLayout != null) {
            //上拉加载
            footerView = new ScrollFooterView(getContext());
            refreshLayout.setRefreshFooter(footerView);
            //下拉刷新
            ScrollHeaderView headerView = new ScrollHeaderView(getActivity());
            //头部背景
            refreshLayout.setRefreshHeader(headerView, -1, 150);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // The refresh spinner closes after one second, whether or not the reply has
                    // arrived by then.
                    refreshLayout.finishRefresh(1000);
                    currentPage = 0;
                    initUserData();
                    if (null != footerView) {
                        footerView.setNoMore(false);
                    }
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    refreshLayout.finishLoadMore(1000);
                    //上拉加载
                    if (currentPage < totalPage) {
                        updateUserData("onLoadMore");
                        if (null != footerView) {
                            footerView.setNoMore(false);
                        }
                    } else {
                        if (null != footerView) {
                            LogUtil.logLogic("没有更多了哟");
                            footerView.setNoMore(true);
                        }
                    }

                }
            });
        }

        //回到顶部
        initRefreshIcon(view);
        // Removing the listener before adding it stops repeated initView calls from stacking
        // duplicate listeners.
        setRecyclerViewOnScrollListener();
    }

    private void loadView(List<OnlineUserInfo> list) {
        // A gender value of 0 gets the NewcomerGirlAdapter; every other value gets the
        // HomeGirlAdapter.
        long gender = AppUtil.getUserGender();
        if (gender == 0) {//男
            LogUtil.logLogic("请求在线用户 男");
            loadBoyView(list);
        } else {//女
            LogUtil.logLogic("请求在线用户 女");
            loadGirlView(list);
        }
    }

    /**
     * Adapters are created once per RecyclerView binding; initView or recycleRes set them to null
     * to force a rebuild.
     */
    private void loadBoyView(List<OnlineUserInfo> list) {
        if (null == boysAdapter) {
            boysAdapter = new NewcomerGirlAdapter(getActivity(), list, updateCallback);
            recyclerView.setAdapter(boysAdapter);
        }
        boysAdapter.notifyDataSetChanged();
    }

    private void loadGirlView(List<OnlineUserInfo> list) {
        if (null == girlAdapter) {
            //首页 列表适配器
            girlAdapter = new HomeGirlAdapter(
                    getActivity(),
                    recyclerView,
                    list,
                    1,
                    AppUtils.getStatusBarHeight(getContext()) + AppUtils.dip2px(44),
                    updateCallback
            );
            recyclerView.setAdapter(girlAdapter);
        }
        girlAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        initView(getView());
        HomeGirlEvent.updateHello();
        NewerGirlEvent.updateHello();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventData(EventData event) {
        int flag = event.getFlag();
        // Flag 2 carries the banner's visibility in its boolean.
        if (flag == 2) {
            updateTvBannerUi(getView(), event.isMsgBoolean());
        }
    }

    private void initRefreshIcon(View view) {
        // The click listener is attached only once per button view. onDestroy clears the field so the
        // button is found again.
        if (clickRefreshIcon == null || clickRefreshIcon != view.findViewById(com.evmerel.bdsxl.R.id.homeClickRefresh)) {
            //回到顶部按钮
            clickRefreshIcon = view.findViewById(com.evmerel.bdsxl.R.id.homeClickRefresh);
            clickRefreshIcon.setOnClickListener(v -> {
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_Refresh_InHomePage");
                recyclerView.smoothScrollToPosition(0);
                // A tap scrolls to the top and reloads from page 1.
                initUserData();
            });
        }
    }

    /**
     * 处理界面滑动效果
     */
    private void setRecyclerViewOnScrollListener() {
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // At the very top the button is always hidden, and refreshShow keeps whatever value it
            // had.
            if (!recyclerView.canScrollVertically(-1)) {
                clickRefreshIcon.setVisibility(View.GONE);
            } else {
                //向上滚动
                if (currentPage > 2 && dy > 0 && !refreshShow) {
                    refreshShow = true;
                    clickRefreshIcon.setVisibility(View.VISIBLE);
                }
                //下滑
                if (dy < 0 && refreshShow) {
                    refreshShow = false;
                    clickRefreshIcon.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onCreateView, so each created view
        // registers once.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleRes();
    }

    /**
     * recyclerView is kept, but clearing refreshLayout and clickRefreshIcon makes the next
     * initView look up both again and rebuild the adapters.
     */
    private void recycleRes() {
        emptyDataBg = null;
        refreshLayout = null;
        clickRefreshIcon = null;
        boysAdapter = null;
        girlAdapter = null;
    }
}
