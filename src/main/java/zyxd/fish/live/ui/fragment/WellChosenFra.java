/*
 * Shows featured users in a paged video view and loads them page by page through HomeAgent.
 * initUserData waits for the home tabs, installs a callback on HomeAgent and requests page 1. The
 * callback stores the total page count and passes HomeAgent's cached list to loadView, which
 * rebuilds the adapter for page 1. Later pages come through updateUserData from indicator clicks,
 * the pager's position callback and pull-up, all sharing currentPage and totalPage. Lifecycle
 * methods pause and resume playback and set flags in Constants, and EventBus is registered with
 * the view and unregistered in onDestroy.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.eventbus.EventData;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.WellChosenAdapter;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.manager.HomeAgent;
import zyxd.fish.live.manager.TvBannerManager;
import zyxd.fish.live.manager.WellChosenAdapterManager;
import zyxd.fish.live.ui.view.MyIndicatorView;
import zyxd.fish.live.ui.view.WellChosenVideo;

public class WellChosenFra extends Fragment {
    /**
     * Position last reported by the indicator or by the pager.
     */
    private int currentIndex = 0;
    private WellChosenVideo chosenVideo;
    private WellChosenAdapter adapter;
    /**
     * Retries of initUserData while the home tabs are not ready; never reset in this class, so the
     * three-retry limit covers the fragment's whole life.
     */
    private int retryCount = 0;
    private int currentPage = 1;    // 当前页码
    /**
     * 0 until the first reply, so updateUserData requests nothing before then.
     */
    private int totalPage = 0;     // 总页码
    /**
     * Set by pull-to-refresh and cleared by the next loadView.
     */
    private boolean isRefresh;      // 是否下拉刷新
    private LinearLayout emptyDataBg;
    private int tabId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check avoids a second registration when the view is created again before onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        initUserData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.well_chosen_layout, container, false);
    }

    private void initView(@NonNull View view) {
        // The views are set up once for each created view, so a recreated view is initialized
        // again.
        if (chosenVideo == null || chosenVideo != view.findViewById(R.id.wellChosenVideo)) {
            initRetry(view);
            initRecycleView(view);
            // Must follow initRecycleView, which assigns chosenVideo; before that the field still
            // holds the old view or null.
            initRefresh(chosenVideo);
        }
    }

    private void initRetry(@NonNull View view) {
        emptyDataBg = view.findViewById(R.id.activity_reload_ll);

        TextView reload = view.findViewById(R.id.reload_text);
        reload.setOnClickListener(v -> {
            MyLoadViewManager.getInstance().show(getActivity());
            initUserData();
        });
    }

    private void initRecycleView(@NonNull View view) {
        chosenVideo = view.findViewById(R.id.wellChosenVideo);
        // 指示器点击
        MsgCallback indicatorCallBack = content -> {
            // Any indicator click asks for another page, whichever item was clicked.
            currentIndex = content;
            updateUserData();
            LogUtil.logLogic("当前选中的项目：" + content);
        };
        MyIndicatorView indicatorView = new MyIndicatorView(getContext(), indicatorCallBack);
        indicatorView.setIndicatorColor(0).setIndicatorSelectorColor(0);

        chosenVideo.setAutoPlay(false);
        chosenVideo.setOrientation(1);
        chosenVideo.setIndicator(indicatorView);

        // Preloads near the end of the list: with 20 items, positions 15 and above each call
        // updateUserData while currentPage < totalPage.
        MsgCallback callback = content -> {
            currentIndex = content;
            if (currentPage < totalPage) {
                List<OnlineUserInfo> mList = HomeAgent.getWellChosenList();
                if (mList != null && currentIndex >= mList.size() - 5) {
                    LogUtil.logLogic("请求在线用户 预加载：" + currentPage + " total:" + totalPage);
                    updateUserData();
                }
            }
        };
        chosenVideo.setMsgCallback(callback);
    }

    private void initRefresh(@NonNull WellChosenVideo root) {
        SmartRefreshLayout refreshLayout = root.getRefreshLayout();
        // Without a refresh layout, neither the pull-to-refresh nor the load-more listener is set.
        if (refreshLayout == null) return;
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            refreshLayout1.finishRefresh(1000);
            // Makes the next loadView scroll back to the first item.
            isRefresh = true;
            // 下拉刷新只需要请求第一页数据
            initUserData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            LogUtil.logLogic("新增的视频链接 加载更多");
            refreshLayout1.finishLoadMore(1000);
            // No page check here; updateUserData skips the request once currentPage passes
            // totalPage.
            updateUserData();
        });
    }

    private void initUserData() {
        // Retries once a second, at most three times, while HomeAgent has not set up the home
        // tabs.
        if (!HomeAgent.isHasInitHomeTab()) {
            ZyBaseAgent.HANDLER.postDelayed(() -> {
                if (retryCount < 3) {
                    initUserData();
                }
                ++retryCount;
            }, 1000);
            return;
        }

        // The callback is replaced on each call. -1 closes the loading overlay, shows the empty
        // view and returns.
        HomeAgent.setWellChoseBack(totalPage -> {
            if (totalPage == -1) {
                MyLoadViewManager.getInstance().close();
                emptyDataBg.setVisibility(View.VISIBLE);
                return;
            }
            this.totalPage = totalPage;
            LogUtil.logLogic("请求在线用户 回调加载");
            MyLoadViewManager.getInstance().close();

            List<OnlineUserInfo> mList = HomeAgent.getWellChosenList();

            if (mList != null && mList.size() > 0) {
                LogUtil.logLogic("请求在线用户 加载:" + mList.size());
                emptyDataBg.setVisibility(View.GONE);
                loadView(mList);
            } else {
                emptyDataBg.setVisibility(View.VISIBLE);
            }
        });

        // Page 1 with no filter ids and false as the last flag; loadView treats page 1 as a full
        // rebuild.
        currentPage = 1;
        tabId = HomeAgent.getWellChosenTabIndex();
        HomeAgent.requestHomeData(getActivity(), tabId, currentPage, null, false);
    }

    private void loadView(List<OnlineUserInfo> list) {
        // On page 1 the adapter is dropped and the view's adapter cleared, so a new adapter is
        // built from the returned list.
        if (currentPage == 1) {
            adapter = null;
            chosenVideo.setAdapter(null);

        }

        // On later pages the existing adapter only gets notifyDataSetChanged, so added rows appear
        // only if it holds the same list object HomeAgent updates.
        if (adapter == null) {
            adapter = new WellChosenAdapter(getActivity(), list);
            chosenVideo.setAdapter(adapter, 1);
        }
        adapter.notifyDataSetChanged();
        if (isRefresh) {
            isRefresh = false;
            // ViewPager2 lays out its pages in an inner RecyclerView; scrolling each RecyclerView
            // child to position 0 returns a refreshed list to its first page.
            ViewPager2 viewPage2 = chosenVideo.getViewPage2();
            if (viewPage2 != null) {
                LogUtil.logLogic("刷新视频 1");
                for (int i = 0; i < viewPage2.getChildCount(); i++) {
                    LogUtil.logLogic("刷新视频 2");
                    View view = viewPage2.getChildAt(i);
                    if (view != null && view instanceof RecyclerView) {
                        LogUtil.logLogic("刷新视频 3");
                        ((RecyclerView) view).smoothScrollToPosition(0);
                    }
                }
            }
        }
    }

    /**
     * currentPage is raised even when no request follows. With totalPage 5, pages 2 to 5 are
     * requested, and only initUserData resets the count.
     */
    public void updateUserData() {
        ++currentPage;
        if (currentPage <= totalPage) {
            tabId = HomeAgent.getWellChosenTabIndex();
            HomeAgent.requestHomeData(getActivity(), tabId, currentPage, null, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logLogic("WellChosen onResume");
        // isWellChosenPage is set here and cleared in onPause; hasWellChosePage is never cleared
        // in this class.
        Constants.isWellChosenPage = true;    // 当前在精选页面
        Constants.hasWellChosePage = true;
        TvBannerManager.getInstance().updateUiState(0);
        if (adapter != null) {
            // Resumes playback and refreshes like and greeting state on each return.
            adapter.onResumeVideo();
            adapter.updateLike();
            adapter.updateHello();
        }
        WellChosenAdapterManager.onResumeVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        Constants.isWellChosenPage = false;   // 当前不在精选页面
        LogUtil.logLogic("暂停播放视频 onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logLogic("暂停播放视频 onStop");
        // Playback pauses at onStop, not onPause, so it continues while the fragment is paused but
        // still visible.
        if (adapter != null) adapter.pauseVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycle();
    }

    @Subscribe
    public void eventData(EventData event) {
        if (event.getFlag() == 3) {
            LogUtil.logLogic("更新精选");
            initUserData();
        }
    }

    private void recycle() {
        // Only unregisters; the retry count, page numbers and adapter keep their values.
        EventBus.getDefault().unregister(this);
    }
}
