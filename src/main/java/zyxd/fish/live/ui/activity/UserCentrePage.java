/*
 * Shows the profile page for the user whose id arrives in the intent's "userId" extra: it requests
 * that user's profile and hands the response to UserCentreEvent helpers that fill the dynamic
 * list, hello text, chat buttons and more menu. Pull-to-refresh, a guard event and a network
 * reconnect all reload from page 1, while load-more asks for the next page only while it is within
 * the total page count held by UserCentreManager. When list scrolling stops, every visible video
 * item is stopped and reset, and the last one whose top is inside the on-screen bounds becomes the
 * current player. The current video, cover and play icon fields are shared by the scroll handling
 * and onDestroy, which stops playback and drops them.
 */
package zyxd.fish.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.PersonaDynamicRespond;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.manager.MyLinearLayoutManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ToastUtil;
import com.callenia.baselibrary.utils.VoicePlayerManger;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.UserCentreDynamicAdapter;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.GuardOpenEvent;
import zyxd.fish.live.loginevent.UserCentreEvent;
import zyxd.fish.live.manager.CustomVideoManager;
import zyxd.fish.live.manager.UserCentreManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.view.FixedTextureVideoView;

/**
 * 用户中心
 */
public class UserCentrePage extends BasePage {

    /**
     * Becomes true after the first successful profile response; from then on reconnectWork no
     * longer reloads.
     */
    private boolean hasInit = false;

    // 动态相关
    private long userId; //用户ID
    // 当前动态页数
    private int dynamicCurrentPage;
    // 总动态页数
    private int dynamicTotalPage = 0;
    /**
     * This view, the adapter and the refresh layout are shared by the request callback and the
     * scroll handling.
     */
    private RecyclerView dynamicRecyclerView;
    private UserCentreDynamicAdapter dynamicAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * outTopY and outBottomY are screen-Y limits for an item's top, computed once by initOutSize;
     * itemWidth and itemHeight are the measured item size passed on to video playback.
     */
    private int outTopY, outBottomY, itemWidth, itemHeight, topMargin; // 记录用来判断是否越界的标记尺寸，用来判断是否加载视频的（即越界的时候销毁视频，未越界的时候加载视频）
    // 当前页面的视频资源
    private ImageView pageIcon = null;
    private ImageView playIcon = null;
    private FixedTextureVideoView video = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up its views.
        setContentView(R.layout.user_centre_page_layout);
        hasInit = false;
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        Intent intent = getIntent();
        // With no intent nothing is set up and no request is made.
        if (intent == null) return;
        // 初始化动态
        initDynamicView();
        // 获取userId
        userId = intent.getLongExtra("userId", 0);
        // 动态的id
        TextView dynamicId = findViewById(R.id.userCentreId);
        // 加载和个人主页一样的id
        UserCentreEvent.loadId(dynamicId, userId);
        // 点击返回
        UserCentreEvent.clickComeBack(this, findViewById(R.id.userCentreBack));
        //线上数据请求
        //请求指定的用户信息
        dynamicCurrentPage = 1;
        MyLoadViewManager.getInstance().show(this);
        // The flag string is only written to the log, here and in the other callers.
        requestData("init");//初始化调用
    }

    private void requestData(String str) {
        LogUtil.logLogic("获取个人主页信息,flag:" + str);
        // Sends the signed-in user's id from CacheData together with the viewed userId; a failure
        // only shows the message as a toast.
        RequestManager.requestPersonaHome(this, CacheData.INSTANCE.getMUserId(), userId, null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int requestCode) {
                super.onFail(msg, code, requestCode);
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(Object data1, String msg, int code, int requestCode) {
                super.onSuccess(data1, msg, code, requestCode);
                // Set before the helpers run. They receive the response plus the current page and
                // total page values, so a refresh or load-more reaches them through this same
                // path.
                hasInit = true;
                // 处理动态
                UserCentreEvent.requestDynamicData(UserCentrePage.this, dynamicRecyclerView, (PersonaRespond) data1, dynamicAdapter, userId, dynamicCurrentPage, dynamicTotalPage);
                // 加载简短的文本说明
                UserCentreEvent.loadHello(UserCentrePage.this, (PersonaRespond) data1);
                // 加载视频聊天和文字聊天
                UserCentreEvent.loadChatByVideo(UserCentrePage.this, (PersonaRespond) data1);
                UserCentreEvent.loadChatByText(UserCentrePage.this, (PersonaRespond) data1);
                //加载更多按钮
                UserCentreEvent.clickMore(UserCentrePage.this, (PersonaRespond) data1, userId, findViewById(R.id.userCentreMore));
            }
        });
    }

    // 初始化动态
    private void initDynamicView() {
        ImageView userCentreHelloIv = findViewById(R.id.userCentreHelloIv);
        TextView userCentreHelloTitle = findViewById(R.id.userCentreHelloTitle);
        UserCentreEvent.updateHelloUiState(this, userCentreHelloIv, userCentreHelloTitle);
        // The null checks let this method set things up only once, so a second scroll or refresh
        // listener is never attached.
        if (dynamicRecyclerView == null) {
            dynamicRecyclerView = findViewById(R.id.userCentreRecycleView);
            dynamicRecyclerView.setHasFixedSize(true);
            dynamicRecyclerView.setNestedScrollingEnabled(true); //设置为 true，允许嵌套滚动（如与其他带滚动条的视图组合使用）
            //避免item局部刷新的闪烁
            RecyclerView.ItemAnimator itemAnimator = dynamicRecyclerView.getItemAnimator();
            if (itemAnimator != null) {
                ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
            // Change animations were switched off above, then the animator is removed, so item
            // updates are not animated at all.
            dynamicRecyclerView.setItemAnimator(null);
            //设置布局管理器
            dynamicRecyclerView.setLayoutManager(new MyLinearLayoutManager(ZyBaseAgent.getActivity(), LinearLayoutManager.VERTICAL, false));
            // 设置滑动监听，处理视频的
            dynamicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Only state changes are acted on; onScrolled adds nothing beyond the default.
                    doDynamicScroll(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }

        // finishRefresh(1000) closes the header after a delay, whether or not the new request has
        // returned.
        if (smartRefreshLayout == null) {
            // 下拉刷新
            smartRefreshLayout = findViewById(R.id.userCentreRefresh);
            // 设置刷新监听
            smartRefreshLayout.setOnRefreshListener(layout -> {
                // 刷新完成
                layout.finishRefresh(1000);
                // 当前动态页数
                dynamicCurrentPage = 1;
                // 请求动态数据
                requestData("刷新");
            });
            // The page is increased before the check. With total 2, a pull from page 1 requests
            // page 2; the next pull makes it 3, no request is sent, and the counter keeps growing
            // on further pulls until a refresh resets it.
            smartRefreshLayout.setOnLoadMoreListener(layout -> {
                //页数加1
                dynamicCurrentPage += 1;
                dynamicTotalPage = UserCentreManager.getDynamicTotalPage();
                layout.finishLoadMore(1000);
                if (dynamicCurrentPage <= dynamicTotalPage) {
                    requestData("更多");
                }
            });
        }
    }

    /**
     * Only SCROLL_STATE_IDLE is handled, so video selection happens when the list comes to rest.
     */
    private void doDynamicScroll(RecyclerView recyclerView, int newState) {
        switch (newState) {
            // 静止状态时才查找要播放的视频
            case RecyclerView.SCROLL_STATE_IDLE:
                // 得到当前屏幕显示的item 遍历，未来查找当前视频在第几个item，不在就进行处理
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager == null) return;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // 获取第一个 item position
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                // 获取到最后一个 item 的 posiotion
                int last = linearLayoutManager.findLastVisibleItemPosition();
                // getChildAt(i) indexes the attached child views from 0, not adapter positions.
                // With nothing visible both positions are -1, itemCount is 1 and the null child is
                // skipped.
                int itemCount = last - first + 1;

                PersonaDynamicRespond dynamicInfoBean = null;
                // Every video item is stopped and shown as cover plus play icon. Each in-bounds
                // one then takes over the fields, releasing the previous one, so with in-bounds
                // videos at children 0 and 1, child 1 ends up playing.
                for (int i = 0; i < itemCount; i++) {
                    // 进行遍历 找到视频的位置，判断视频是不是在屏幕之外
                    ViewGroup itemContainer = (ViewGroup) linearLayoutManager.getChildAt(i);
                    if (itemContainer == null) continue;
                    LinearLayout itemParent = itemContainer.findViewById(R.id.userCentreDynamicVideoItemParent);
                    if (itemParent == null) continue;
                    // 获取传递的item对应的实体
                    Object tag = itemParent.getTag();
                    if (tag == null) continue;
                    PersonaDynamicRespond itemBean = (PersonaDynamicRespond) tag;
                    // 类型 3 为视频
                    if (itemBean.getB() != 3) continue;
                    LogUtil.logLogic("滚动加载视频：" + itemBean.getC());
                    // 停止播放
                    ImageView pageIcon = itemParent.findViewById(R.id.userCentreDynamicVideoPic);
                    ImageView playIcon = itemParent.findViewById(R.id.userCentreDynamicVideoBg);
                    FixedTextureVideoView video = itemParent.findViewById(R.id.userCentreDynamicVideo);
                    if (video.isPlaying()) {
                        video.pause();
                        video.stopPlayback();
                    }
                    video.setVisibility(View.GONE);
                    pageIcon.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.VISIBLE); // 显示播放按钮，然后重新赋值获取新的
                    // 判断当前item是否在屏幕的外面 是否显示一半，显示一半就认识没有出去，进行保护
                    if (isOutHalfView(itemParent)) continue;
                    // 1 假如只有一个   2 释放上一个的视频的   3 赋值下一个1 的 所有的东西
                    if (this.video != null) { // 处理第二个的时候一个的时候
                        if (this.video.isPlaying()) {
                            this.video.pause();
                            this.video.stopPlayback();
                        }
                        this.video.setVisibility(View.GONE);
                    }
                    this.video = video;
                    this.pageIcon = pageIcon;
                    this.playIcon = playIcon;
                    dynamicInfoBean = itemBean;
                }

                // Playback starts only if this pass found an in-bounds video; otherwise the fields
                // keep their old views and nothing plays.
                if (this.video != null && this.playIcon != null && this.pageIcon != null && dynamicInfoBean != null) {
                    // 当前的视频进行播放
                    this.video.setVisibility(View.VISIBLE);
                    // 视频停留的停留播放按钮
                    this.playIcon.setVisibility(View.VISIBLE);
                    // 首帧显示的时候是显示的
                    this.pageIcon.setVisibility(View.VISIBLE);
                    // 1 拿到对应的本地的地址 2 传递给播放需要的地址
                    String url = (String) dynamicInfoBean.getD().get(0);
                    url = AppUtils.getCompletePath(url);
                    // The loop's locals are out of scope here, so pageIcon and playIcon are the
                    // fields set in the loop.
                    playVideo(dynamicInfoBean, this.video, url, pageIcon, playIcon);
                }
                break;
        }
    }

    /**
     * Compares the item's top on screen with the cached limits. Example: screen 2000 px, 50 dp tab
     * at 3x density = 150 px, item 400 px tall gives outBottomY = 2000 - 150 - 200 = 1650, so a
     * top at 1700 counts as out; with topMargin 0, outTopY is -200, so a top at -250 (more than
     * half above the screen) is out too.
     */
    private boolean isOutHalfView(View itemParent) {
        // 获取条目的坐标
        initOutSize(itemParent);
        // 获取坐标
        int[] location = new int[2];
        itemParent.getLocationOnScreen(location);
        // 获取屏幕的坐标 视频的 Y 轴位置
        int itemTop = location[1];
        LogUtil.logLogic("越界的标记尺寸：" + itemTop + "_top:" + outTopY + "_bottom:" + outBottomY);
        if (itemTop < outTopY) {
            LogUtil.logLogic("越界的标记尺寸 顶部越界");
            return true;
        }

        if (itemTop > outBottomY) {
            LogUtil.logLogic("越界的标记尺寸 底部越界");
            return true;
        }
        return false;
    }

    private void initOutSize(View itemParent) {
        // The values are cached once all four are non-zero; while the item measures 0 high they
        // are recomputed on every call.
        if (outTopY != 0 && outBottomY != 0 && itemWidth != 0 && itemHeight != 0)
            return;
        int iconHeight = itemParent.getMeasuredHeight() / 2;
        outTopY = (topMargin - iconHeight);
        int tabHeight = AppUtils.dip2px(50f);
        // 屏幕高度
        int height = AppUtils.getHeightPx(ZyBaseAgent.getActivity());
        outBottomY = height - tabHeight - iconHeight;
        // 设置宽高
        itemWidth = itemParent.getMeasuredWidth();
        itemHeight = itemParent.getMeasuredHeight();
    }

    /**
     * Does nothing for a null view or an empty url, so the click handler is attached only when a
     * video is actually played.
     */
    private void playVideo(PersonaDynamicRespond data, FixedTextureVideoView videoView, String url, ImageView pageIcon, ImageView playIcon) {
        if (videoView == null) return;
        if (!TextUtils.isEmpty(url)) {
            // 播放视频
            CustomVideoManager.playVideo2(ZyBaseAgent.getActivity(), videoView, url, itemWidth, itemHeight, false, pageIcon, playIcon);
            // 视频点击处理
            UserCentreEvent.clickDynamicVideo(this, videoView, data);
        }
    }

    /***
     * 监听守护的方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GuardOpenEvent(GuardOpenEvent guardOpenEvent) {
        // Runs on the main thread; only events with page type 0 reload the profile from page 1.
        LogUtil.logLogic("守护信息：接收");
        LogUtil.d("pageHome 刷新守护数据 GuardOpenEvent");
        if (guardOpenEvent.getPageType() == 0) {
            dynamicCurrentPage = 1;
            requestData("守护成功更新");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the chosen video if it is playing and drops the three view references, then stops
        // the voice player.
        if (video != null) {
            if (video.isPlaying()) {
                video.pause();
                video.stopPlayback();
            }
            video = null;
        }
        if (pageIcon != null) {
            pageIcon = null;
        }
        if (playIcon != null) {
            playIcon = null;
        }
        // 停止播放
        VoicePlayerManger.getInstance().onDestroy();
    }

    @Override
    public void reconnectWork() {
        super.reconnectWork();
        LogUtil.logLogic("网路变化了哟 网路重连了");
        // Reloads from page 1 only while no successful response has arrived yet.
        if (!hasInit) { // 有数据不进行刷新了
            dynamicCurrentPage = 1;
            requestData("reconnectWork");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the playing-voice flag and stops voice playback whenever the page leaves the
        // foreground.
        UserCentreManager.setPlayingVoice(false);
        VoicePlayerManger.getInstance().stopPlay();
    }

}
