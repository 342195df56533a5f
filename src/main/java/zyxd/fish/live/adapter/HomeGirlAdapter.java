/*
 * Shows online users in a RecyclerView as rows of two cells, with an optional banner row first
 * when the first list entry carries a non-empty banner list. Binding fills each cell from its
 * user, stores that user as the cell's tag, and asks the callback for more data as binding nears
 * the end of the list. A scroll listener, registered once in the constructor, waits for the list
 * to go idle and reads the tags of the cells on screen. It then picks one cell with a video URL
 * that sits inside limits derived from topMargin and the screen height, and plays that video after
 * one second. The fields playIcon, playVideo, videoPath and the measured limits are shared between
 * the scroll path and the delayed task.
 */
package zyxd.fish.live.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.loginevent.HomeGirlEvent;
import zyxd.fish.live.manager.CustomVideoManager;
import zyxd.fish.live.ui.view.FixedTextureVideoView;

public class HomeGirlAdapter extends RecyclerView.Adapter<HomeGirlAdapter.VH> {

    /**
     * Display mode taken from showType: 0 hides the address views on every bind, and 1 lets
     * loadAddress show the city. Inside loadItem a parameter with the same name hides this field.
     */
    private int flag;

    /**
     * Stays true only until the first scroll-state change. Until then loadVideo adds a layout
     * listener so the limits get measured. After that, only parseScroll measures them.
     */
    private boolean isInit = true;

    private Activity context;
    private MsgCallback callback;
    private List<OnlineUserInfo> dataList;
    /**
     * Screen y used as the top limit. outTopY is half an item height above it.
     */
    private int topMargin;

    /**
     * Tells onBindViewHolder whether data index 0 is used up by the banner row. getItemCount
     * resets it on each call, while hasBanner can only set it to true.
     */
    private boolean showBanner = false;

    private RecyclerView.OnScrollListener scrollListener;

    public HomeGirlAdapter(Activity context, RecyclerView recyclerView, List<OnlineUserInfo> dataList, int showType, int topLimit, MsgCallback callback) {
        this.flag = showType;
        this.context = context;
        this.callback = callback;
        this.dataList = dataList;
        this.topMargin = topLimit;
        // The listener is added to the RecyclerView passed in, not to one this adapter is later
        // attached to.
        setScrollListener(recyclerView);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The banner layout and the item layout share VH. Views that a layout lacks stay null, so
        // a banner holder must never reach the item binding code.
        if (viewType == 0) {
            showBanner = true;
            View view = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.home_banner_xml, null);
            return new VH(view);
        }
        View view = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.home_girl_adapter_item_view, parent, false);
        return new VH(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasBanner()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        if (dataList == null) {
            return 0;
        }

        // 判断是否存在 Banner
        showBanner = hasBanner();

        int size = dataList.size();
        if (showBanner) {
            size -= 1;
        }
        // Rounds up so that an odd last user gets a row of its own. For example, 8 entries with a
        // banner leave 7 users, which makes 4 rows plus the banner row, so 5 items. Without a
        // banner, 8 entries make 4 rows.
        int count = (size % 2 == 0) ? size / 2 : size / 2 + 1;
        return showBanner ? count + 1 : count;
    }

    /**
     * 判断首位是否加载Banner
     */
    private boolean hasBanner() {
        if (dataList == null || dataList.isEmpty()) {
            return false;
        }
        OnlineUserInfo userInfo = dataList.get(0);
        if (userInfo != null) {
            List<banner> bannerList = userInfo.getBannerList();
            if (bannerList != null && bannerList.size() > 0) {
                // Side effect: it can set showBanner to true but never back to false. Only
                // getItemCount clears it.
                showBanner = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The getItemCount call in this log also refreshes showBanner before the index maths below
        // reads it. Removing it would leave showBanner as last computed.
        LogUtil.logLogic("加载首页的数据：" + position + " count:" + getItemCount() + " size:" + dataList.size());
        if (getItemViewType(position) == 0) {
            // 处理 banner 布局
            loadBanner(holder, dataList.get(0).getBannerList());
            return;
        }
        int index_1, index_2;
        // With a banner, entry 0 belongs to the banner, so row p shows entries 2p-1 and 2p. Row 1
        // gets 1 and 2, and row 2 gets 3 and 4. Without a banner, row p shows 2p and 2p+1.
        if (showBanner) {
            index_2 = position * 2;
            index_1 = index_2 - 1;
        } else {
            index_1 = position * 2;
            index_2 = index_1 + 1;
        }

        // 处理item的布局
        holder.parent1.setVisibility(View.INVISIBLE);
        holder.parent2.setVisibility(View.INVISIBLE);
        holder.parent1.setTag(null);
        holder.parent2.setTag(null);

        holder.voiceParent1.setVisibility(View.GONE);
        holder.voiceParent2.setVisibility(View.GONE);

        holder.iconBetter1.setVisibility(View.GONE);
        holder.iconBetter2.setVisibility(View.GONE);

        if (flag == 0) {
            holder.address1.setVisibility(View.GONE);
            holder.address2.setVisibility(View.GONE);

            holder.iconAddress1.setVisibility(View.GONE);
            holder.iconAddress2.setVisibility(View.GONE);
        }

        // 剩五个的时候进行加载
        final int size = dataList.size();
        // This runs on every bind that reaches the last five entries, not just once. The callback
        // may be called several times before new data arrives. For example, with 20 entries and no
        // banner, rows 8 and 9 (index_1 16 and 18) both trigger it.
        if ((index_1 >= size - 5) && callback != null) {
            // 更新数据
            LogUtil.logLogic("加载首页的数据 预加载");
            callback.onUpdate(0);
        }

        // Bounds checks keep the short last row from reading past the list.
        if (index_1 < size) {
            loadItem(dataList.get(index_1), holder.parent1, holder.name1, holder.age1, holder.icon1, holder.voice1, holder.voiceParent1, holder.iconBetter1, holder.video1, holder.iconAddress1, holder.address1, holder.hello1, holder.online1,1);
        }
        if (index_2 < size) {
            loadItem(dataList.get(index_2), holder.parent2, holder.name2, holder.age2, holder.icon2, holder.voice2, holder.voiceParent2, holder.iconBetter2, holder.video2, holder.iconAddress2, holder.address2, holder.hello2, holder.online2,2);
        }
    }

    /**
     * 加载 Banner 布局
     */
    private void loadBanner(VH holder, List<banner> banner_list) {
        if (holder == null) {
            return;
        }
        Banner banner = holder.banner;
        try {
            IndicatorView indicatorView = new IndicatorView(ZyBaseAgent.getApplication())
                    .setIndicatorColor(Color.parseColor("#cccccc")).setIndicatorSelectorColor(Color.WHITE);
            // The view is hidden for a null or empty list, but the adapter, indicator and 3000 ms
            // auto-turn are still set. Any exception is caught and printed, and the row is left as
            // it was.
            if (banner_list != null) {
                LogUtil.d("当前加载的banner的大小：" + banner_list.size());
                if (banner_list.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }
            } else {
                banner.setVisibility(View.GONE);
            }
            FindBannerAdapter adapter = new FindBannerAdapter(R.layout.find_banner_view, banner_list);
            banner.setIndicator(indicatorView);
            banner.setAutoTurningTime(3000L);
            banner.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载item的属性内容
     */
    private void loadItem(OnlineUserInfo info, FrameLayout frameLayout, TextView nameTv, TextView ageTv, ImageView icon, TextView voiceTv, LinearLayout voiceParent, ImageView iconBetter, FixedTextureVideoView video, ImageView iconAddress, TextView addressTv, ImageView hello, ImageView online, int flag) {
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout.setTag(info);

        // This compares against the server's online-state text exactly. Any other value, including
        // null, hides the online mark.
        if ("在线".equals(info.getOnlineState())) {
            online.setVisibility(View.VISIBLE);
        } else {
            online.setVisibility(View.GONE);
        }

        nameTv.setText(info.getName());

        // Verified takes precedence over VIP, which takes precedence over the plain style, so a
        // verified VIP gets the verified style.
        if (info.getVerified()) {
            AppUtils.setTextViewStylesSVip(nameTv);
        } else if (info.getVip()) {
            AppUtils.setTextViewStyles(nameTv);
        } else {
            AppUtils.setTextViewStylesWhite(nameTv);
        }

        ageTv.setText(info.getAge() + "岁");

        icon.setVisibility(View.VISIBLE);
        GlideUtil.loadIv(context, icon, info.getAvatar());

        // This block and the one below only turn views on. They rely on onBindViewHolder having
        // hidden them first, so a recycled cell does not keep an earlier user's badge.
        if (info.getVoiceTime() > 0) {
            voiceParent.setVisibility(View.VISIBLE);
            voiceTv.setText(info.getVoiceTime() + " ″");
        }
        if (info.isBetter()) {
            iconBetter.setVisibility(View.VISIBLE);
        }
        loadVideo(info, video, icon);

        loadAddress(info, addressTv, iconAddress);

        HomeGirlEvent.loadHello(context, hello, info);

        // 点击事件
        HomeGirlEvent.clickToUserCentre(context, frameLayout, info, flag);
    }

    /**
     * 加载地址
     */
    private void loadAddress(OnlineUserInfo info, TextView address, ImageView iconAddress) {
        // In mode 0 the views were already hidden in onBindViewHolder. Other modes besides 1 leave
        // them as the layout set them.
        if (flag == 1) {
            final String city = info.getCity();
            if (!TextUtils.isEmpty(city)) {
                address.setText(city);
                address.setVisibility(View.VISIBLE);
                iconAddress.setVisibility(View.VISIBLE);
            } else {
                address.setVisibility(View.GONE);
                iconAddress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载视频播放
     */
    private void loadVideo(OnlineUserInfo onlineUserInfo, FixedTextureVideoView itemVideo, ImageView icon) {
        // The recycled video view may still be playing an earlier user's clip. It is hidden and
        // stopped before anything else, so only parseScroll and playVideo can start playback.
        itemVideo.setVisibility(View.GONE);

        if (itemVideo.isPlaying()) {
            itemVideo.pause();
            itemVideo.stopPlayback();
        }
        if (TextUtils.isEmpty(onlineUserInfo.getWellChosenVideoUrl())) {
            return;
        }
        // After the first scroll, the limits come from isOutHalfView instead, so no more listeners
        // are added.
        if (!isInit) {
            return;
        }
        icon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener fires once the icon is laid out, so its measured size is real when
                // initOutSize reads it. It then removes itself so that it runs only once.
                initOutSize(icon);
                // 移除之前添加的回调
                icon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                icon.getLocationOnScreen(location);
                int y = location[1];
                int h = icon.getMeasuredHeight();
                LogUtil.logLogic("当前的高度是：" + onlineUserInfo.getName() + "_" + h + " Y坐标：" + y);
            }
        });
    }

    /**
     * 设置外部的滚动监听
     */
    private void setScrollListener(RecyclerView recyclerView) {
        // Guards against adding a second listener if this is ever called again.
        if (scrollListener != null) {
            return;
        }
        // 将滑动监听添加给外部设置进来的列表
        if (recyclerView != null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Any state change, even the start of a drag, permanently ends the initial
                    // measuring path in loadVideo.
                    HomeGirlAdapter.this.isInit = false;
                    LogUtil.logLogic("滚动监听：" + newState);
                    // Selection runs only after the list settles, so each fling triggers at most
                    // one pick.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 执行视频加载
                        parseScroll(recyclerView);
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            LogUtil.logLogic("滚动监听：recyclerView null");
        }

    }

    /**
     * 解析列表的滚动状况
     */
    private void parseScroll(RecyclerView recycleView) {
        if (recycleView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recycleView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;

            // start and end only set how many children are visited. The loop below walks the
            // layout manager's children by index, not by adapter position.
            int start = manager.findFirstVisibleItemPosition();

            int end = manager.findLastVisibleItemPosition();
            int count = end - start + 1;

            if (dataList == null) {
                return;
            }
            // The current choice is cleared and its playback stopped before scanning. If no cell
            // qualifies, playVideo then does nothing.
            videoPath = null;
            if (playVideo != null && playVideo.isPlaying()) {
                playVideo.pause();
                playVideo.stopPlayback();
            }
            if (playIcon != null) {
                playIcon.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < count; i++) {
                ViewGroup child = (ViewGroup) manager.getChildAt(i);
                if (child != null) {
                    FrameLayout frameLayout_1 = child.findViewById(R.id.homeGirlParent1);
                    if (frameLayout_1 != null) {
                        // The second cell is checked after the first, and rows are checked in
                        // child order. When several cells qualify, the last one scanned wins.
                        parseUserInfo(frameLayout_1, 1);
                    }
                    FrameLayout frameLayout_2 = child.findViewById(R.id.homeGirlParent2);
                    if (frameLayout_2 != null) {
                        parseUserInfo(frameLayout_2, 2);
                    }
                }
            }
            playVideo();
        }
    }

    /**
     * 解析当前的用户信息
     */
    private void parseUserInfo(FrameLayout frameLayout_1, int flag) {
        Object userInfo = frameLayout_1.getTag();
        // A null tag marks an empty cell or a banner row.
        if (userInfo == null) {
            return;
        }
        OnlineUserInfo onlineUserInfo = (OnlineUserInfo) userInfo;
        if (TextUtils.isEmpty(onlineUserInfo.getWellChosenVideoUrl())) {
            return;
        }
        ImageView icon;
        FixedTextureVideoView videoView;
        if (flag == 1) {
            icon = frameLayout_1.findViewById(R.id.homeGirlIcon1);
            videoView = frameLayout_1.findViewById(R.id.homeGirlVideo1);
        } else {
            icon = frameLayout_1.findViewById(R.id.homeGirlIcon2);
            videoView = frameLayout_1.findViewById(R.id.homeGirlVideo2);
        }
        if (icon != null && videoView != null) {
            // Every candidate is reset to its still image, with the video hidden and stopped. Only
            // the chosen one is shown again, later, by the delayed task.
            icon.setVisibility(View.VISIBLE);

            videoView.setVisibility(View.GONE);
            if (videoView.isPlaying()) {
                videoView.pause();
                videoView.stopPlayback();
            }
            int[] location = new int[2];
            icon.getLocationOnScreen(location);
            // The check uses the cell's own top y, not the icon's, against limits from
            // initOutSize.
            if (!isOutHalfView(frameLayout_1)) {
                // 一半在屏幕显示位置
                this.playIcon = icon;
                this.playVideo = videoView;
                this.videoPath = onlineUserInfo.getWellChosenVideoUrl();
            }
        }
    }

    /**
     * 是否超出了可见区域半个item的偏移量
     */
    private boolean isOutHalfView(View view) {
        initOutSize(view);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int y = location[1];
        // The view counts as out when its top is above outTopY, meaning more than half of it is
        // above topMargin. It also counts as out when its top is below outBottomY. For example,
        // with topMargin 300 and an item height of 400, outTopY is 100. On a 2000 px screen where
        // dip2px(50) gives 150, outBottomY is 2000 - 350 = 1650.
        if (y < outTopY) {
            return true;
        }
        return y > outBottomY;
    }

    /**
     * Measured once from the first view given to initOutSize, then reused for every check and
     * passed as the video size.
     */
    private int outTopY, outBottomY, itemWidth, itemHeight;

    private void initOutSize(View view) {
        // This recomputes while any value is zero. A limit that works out to exactly zero is
        // recomputed on each call.
        if (outTopY == 0 || outBottomY == 0 || itemWidth == 0 || itemHeight == 0) {
            // 最多不能超出视频显示超出一半的宽高
            int halfHeight = view.getMeasuredHeight() / 2;
            outTopY = topMargin - halfHeight;
            int h = AppUtils.dip2px(50.0F) + halfHeight;
            outBottomY = AppUtils.getHeightPx(ZyBaseAgent.getActivity()) - h;

            itemWidth = view.getMeasuredWidth();
            itemHeight = view.getMeasuredHeight();
        }
    }

    /**
     * The cell picked by the last parseScroll. The delayed task reads these fields when it runs,
     * not when it is posted.
     */
    private ImageView playIcon;
    private String videoPath;
    private FixedTextureVideoView playVideo;
    private Runnable videoTask;

    /**
     * 延迟一秒播放当前选中的视频
     */
    private void playVideo() {
        // Nothing is posted when no cell qualified, because parseScroll clears videoPath first.
        if (playVideo != null && !TextUtils.isEmpty(videoPath)) {
            if (videoTask == null) {
                // Created once; it reads playVideo, videoPath and playIcon when it runs, so it
                // plays whatever was chosen last. Each call removes any earlier post before
                // posting it again.
                videoTask = () -> {
                    playVideo.setVisibility(View.VISIBLE);
                    CustomVideoManager.playVideo3(context, playVideo, videoPath, itemWidth, itemHeight, false, playIcon);
                };
            }
            // The removal before posting means repeated idles within one second restart the delay,
            // so only the last pick plays.
            ZyBaseAgent.HANDLER.removeCallbacks(videoTask);
            ZyBaseAgent.HANDLER.postDelayed(videoTask, 1000L);
        }
    }

    /**
     * Holds the views of either layout. Fields that the inflated layout does not contain stay
     * null.
     */
    public static class VH extends RecyclerView.ViewHolder {

        private final Banner banner;

        private final ImageView icon1;

        private final ImageView icon2;
        private final FrameLayout parent1;
        private final FrameLayout parent2;
        private final TextView name1, name2, age1, age2, address1, address2;

        private final ImageView iconAddress1;

        private final ImageView iconAddress2;
        private final LinearLayout voiceParent1, voiceParent2;
        private final TextView voice1, voice2;
        private final ImageView iconBetter1, iconBetter2, hello1, hello2, online1, online2;
        private final FixedTextureVideoView video1, video2;

        public VH(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.home_banner);
            icon1 = itemView.findViewById(R.id.homeGirlIcon1);
            icon2 = itemView.findViewById(R.id.homeGirlIcon2);
            parent1 = itemView.findViewById(R.id.homeGirlParent1);
            parent2 = itemView.findViewById(R.id.homeGirlParent2);
            name1 = itemView.findViewById(R.id.homeGirlName1);
            name2 = itemView.findViewById(R.id.homeGirlName2);
            age1 = itemView.findViewById(R.id.homeGirlAge1);
            age2 = itemView.findViewById(R.id.homeGirlAge2);
            iconAddress1 = itemView.findViewById(R.id.homeGirlAddressIcon1);
            iconAddress2 = itemView.findViewById(R.id.homeGirlAddressIcon2);
            address1 = itemView.findViewById(R.id.homeAddress1);
            address2 = itemView.findViewById(R.id.homeAddress2);
            voiceParent1 = itemView.findViewById(R.id.homeGirlVoiceParent1);
            voiceParent2 = itemView.findViewById(R.id.homeGirlVoiceParent2);
            voice1 = itemView.findViewById(R.id.homeGirlVoice1);
            voice2 = itemView.findViewById(R.id.homeGirlVoice2);
            iconBetter1 = itemView.findViewById(R.id.homeGirlBetter1);
            iconBetter2 = itemView.findViewById(R.id.homeGirlBetter2);
            hello1 = itemView.findViewById(R.id.homeGirlHi1);
            hello2 = itemView.findViewById(R.id.homeGirlHi2);
            online1 = itemView.findViewById(R.id.homeGirlOnline1);
            online2 = itemView.findViewById(R.id.homeGirlOnline2);
            video1 = itemView.findViewById(R.id.homeGirlVideo1);
            video2 = itemView.findViewById(R.id.homeGirlVideo2);
        }
    }
}
