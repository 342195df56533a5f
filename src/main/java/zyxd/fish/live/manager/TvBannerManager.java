/*
 * Runs a rotating TV-wall banner of gift entries inside a LinearLayout, counting down each entry's
 * ttl in seconds on the shared ZyBaseAgent.HANDLER. load caches the container weakly, copies the
 * entries from TvBannerData and either starts from the current state or, after stop(), calls
 * calculateShowTime to skip the time that passed while stopped. startShow fills the views through
 * updateView and posts a one-second Runnable built by initTask, which decrements showTime,
 * advances currentIndex and reposts itself until the list ends or TvBannerData reports play end.
 * The singleton fields currentIndex, showTime, pauseTime, stop and task are shared by all of these
 * calls.
 */
package zyxd.fish.live.manager;

import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.TvResInfoItem;
import com.callenia.baselibrary.eventbus.EventData;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.live.R;
import zyxd.fish.live.data.TvBannerData;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DialogUtil;

/**
 * 电视墙
 */
public class TvBannerManager {
    /**
     * Set true once startShow has shown an entry; only then does load, on empty data, post the
     * hide event and hide the countdown.
     */
    private boolean hasShow;
    private static TvBannerManager ourInstance;


    /**
     * Held weakly so the singleton does not keep the layout reachable; getContainer yields null
     * once it is collected.
     */
    private WeakReference<LinearLayout> containerRef1;
    private int currentIndex;
    private boolean stop;
    /**
     * showTime is the number of seconds left for the current entry, and 0 makes startShow take the
     * entry's ttl. positionY is the container's screen y minus 12dp, passed to the remind dialog.
     */
    private int showTime, positionY;
    /**
     * The pending one-second countdown; it is removed from the handler before it is replaced or
     * cleared.
     */
    private Runnable task;
    /**
     * Wall-clock millis recorded by stop(); calculateShowTime measures the elapsed time from it.
     */
    private long pauseTime;
    private static boolean isBackGround;
    private int tabIndex;

    public boolean isIsBackGround() {
        return isBackGround;
    }

    /**
     * Clears the remaining time so the next startShow restarts the chosen entry with its full ttl.
     */
    public void setCurrentIndex(int currentIndex) {
        showTime = 0;
        pauseTime = 0;
        this.currentIndex = currentIndex;
    }

    private TvBannerManager() {
    }

    public static TvBannerManager getInstance() {
        if (ourInstance == null) {
            synchronized (TvBannerManager.class) {
                ourInstance = new TvBannerManager();
            }
        }
        return ourInstance;
    }

    /**
     * 0 hides the container with GONE; any other value shows it.
     */
    public void updateUiState(int visibility) {
        LinearLayout container = getContainer();
        if (container != null) {
            if (visibility == 0) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A tabIndex of -1 keeps the stored tab, and a null lv falls back to the cached container.
     */
    public void load(LinearLayout lv, int tabIndex) {
        if (tabIndex != -1) {
            this.tabIndex = tabIndex;
        }
        long userGender = AppUtil.getUserGender();
        // When the gender is 0 nothing is cached or shown.
        if (userGender == 0) {
            return;
        }
        cacheView(lv);
        if (lv == null) {
            lv = getContainer();
            if (lv == null) {
                LogUtil.d("电视墙消息:container null");
                return;
            }
        }
        //精选页面下不显示这个组件
        if (Constants.isWellChosenPage) {
            lv.setVisibility(View.GONE);
        } else {
            lv.setVisibility(View.VISIBLE);
        }
        setOnClick(lv);

        List<TvResInfoItem> data = TvBannerData.getData();
        // The copy is a new list owned here, so the task's fixed size and the index arithmetic use
        // one snapshot; a null result becomes an empty list.
        List<TvResInfoItem> dataList = new ArrayList<>();
        if (data != null) {
            dataList.addAll(data);
        }
        if (TvBannerData.isIsPlayEnd()) {
            currentIndex = 0;
        }
        if (dataList.size() <= 0) {
            pauseTime = 0;
            currentIndex = 0;
            if (hasShow) {
                EventData eventData = new EventData(2);
                eventData.setMsgBoolean(false);
                EventBus.getDefault().post(eventData);
                lv.findViewById(R.id.tvAlarmTime).setVisibility(View.GONE);
            }
            LogUtil.d("电视墙消息:dataList null");
            return;
        }
        // Parsed as (showTime == 0 && currentIndex == 0) || !stop: a fresh start, or any call
        // without a preceding stop(), resumes directly with no elapsed-time correction.
        if (showTime == 0 && currentIndex == 0 || !stop) {
            LogUtil.d("电视墙消息:dataList stop:" + stop + " " + showTime + " " + currentIndex);
            stop = false;
            startShow(lv, dataList);
            return;
        } else {
            stop = false;
        }
        // Resume after stop(): drops the seconds that passed while stopped, which can move
        // currentIndex forward.
        calculateShowTime(dataList);
        // calculateShowTime leaves currentIndex at the list size once every remaining ttl has run
        // out.
        if (currentIndex >= dataList.size()) {
            //展示结束了
            LogUtil.d("电视墙消息:currentIndex >= dataList.size()");
            showTime = 0;
            pauseTime = 0;
            TvBannerData.clear();
            lv.findViewById(R.id.tvAlarmTime).setVisibility(View.GONE);
            return;
        }
        startShow(lv, dataList);
    }

    private void setOnClick(LinearLayout lv) {
        // Measures the position once after the next layout; the listener removes itself, so
        // repeated calls do not pile up listeners.
        lv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                lv.getLocationOnScreen(location);
                // 控件在屏幕中的位置
                int y = location[1];
                positionY = y - AppUtil.dip2px(AppUtil.getContext(), 12);
            }
        });

        ImageView tvClick = lv.findViewById(R.id.tvClick);
        tvClick.setOnClickListener(v -> {
            LogUtil.d("点击事件开始");
            // Clicks open the dialog only while the home menu is active.
            if (Constants.menuTag.equals("home")) {
                AppUtil.trackEvent(AppUtil.getContext(), "click_OnTV");
                LogUtil.d("点击事件开始1");
                DialogUtil.showTvRemind(ZyBaseAgent.getActivity(), positionY);
            }
        });
    }

    private void startShow(LinearLayout lv, List<TvResInfoItem> dataList) {
        if (Constants.isWellChosenPage) {
            updateUiState(0);
        } else {
            updateUiState(1);
        }
        // Cancels any posted tick so that only one countdown runs at a time.
        if (task != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(task);
            task = null;
        }
        if (currentIndex >= dataList.size()) {
            return;
        }
        lv.setVisibility(View.VISIBLE);
        EventData eventData = new EventData(2);
        eventData.setMsgBoolean(true);
        EventBus.getDefault().post(eventData);

        TextView tvAlarmTime = lv.findViewById(R.id.tvAlarmTime);
        ImageView tvSenderIcon = lv.findViewById(R.id.tvSenderIcon);
        TextView tvSender = lv.findViewById(R.id.tvGiftSender);
        TextView tvGiftSendTxt = lv.findViewById(R.id.tvGiftSendTxt);
        TextView tvGiftSubtitle = lv.findViewById(R.id.tvGiftSubTitle);
        TextView tvReceiver = lv.findViewById(R.id.tvGiftReceiver);
        TextView tvGiftName = lv.findViewById(R.id.tvGiftName);
        ImageView tvGiftIcon = lv.findViewById(R.id.tvGiftIcon);
        ImageView tvClick = lv.findViewById(R.id.tvClick);
        // Color.alpha(0) is 0, and a resource id of 0 removes the icon's background.
        tvGiftIcon.setBackgroundResource(Color.alpha(0));
        TvResInfoItem item = dataList.get(currentIndex);
        // A nonzero showTime is kept as the time left after a resume; only a new entry takes its
        // full ttl.
        if (showTime == 0) {
            showTime = item.getTtl();
            lv.findViewById(R.id.tvAlarmTime).setVisibility(View.VISIBLE);
        }
        if (TvBannerData.isIsPlayEnd()) {
            lv.findViewById(R.id.tvAlarmTime).setVisibility(View.GONE);
        }
        hasShow = true;
        updateView(lv, item, tvAlarmTime, tvSenderIcon, tvSender, tvReceiver, tvGiftName, tvGiftIcon, tvClick, tvGiftSubtitle, tvGiftSendTxt);
        initTask(lv, tvAlarmTime, tvSenderIcon, tvSender, tvReceiver, tvGiftName, tvGiftIcon, tvClick, tvGiftSubtitle, tvGiftSendTxt, dataList);
        // At play end no tick is posted; stop is set and showTime cleared instead.
        if (!TvBannerData.isIsPlayEnd()) {
            LogUtil.d("电视墙开始倒计时1：");
            ZyBaseAgent.HANDLER.postDelayed(task, 1000);
        } else {
            stop = true;
            showTime = 0;
        }
    }

    /**
     * Example: ttls [5, 10, 8], currentIndex 0, showTime 5, 12 s elapsed: 12 >= 5 leaves 7, entry
     * 1 has ttl 10 > 7, so currentIndex becomes 1 and showTime 3. With 30 s, 25 − 10 − 8 leaves 7
     * after the loop, then currentIndex ends at 3, the list size.
     */
    private void calculateShowTime(List<TvResInfoItem> dataList) {
        long curTime = System.currentTimeMillis();
        long pastTime = curTime - pauseTime;
        // Whole seconds only; the fraction is dropped.
        int timeDate = (int) (pastTime / 1000);
        LogUtil.d("电视墙倒计时更新时间差：" + timeDate + " 之前展示时间：" + showTime);
        if (timeDate < showTime) {
            showTime = showTime - timeDate;
        } else {
            timeDate = timeDate - showTime;
            int index = currentIndex + 1;
            if (index < dataList.size()) {
                for (int i = index; i < dataList.size(); i++) {
                    currentIndex = i;
                    TvResInfoItem item = dataList.get(currentIndex);
                    // Null entries are skipped without using time, but currentIndex still moves
                    // past them.
                    if (item != null) {
                        int ttl = item.getTtl();
                        if (timeDate < ttl) {
                            LogUtil.d("电视 2");
                            showTime = ttl - timeDate;
                            return;
                        } else {
                            timeDate = timeDate - ttl;
                            LogUtil.d("电视 3");
                        }
                    }
                }
            }
            // All remaining ttls are used up, so load sees the end of the list.
            showTime = 0;
            currentIndex++;
            LogUtil.d("电视 1");
        }
    }

    /**
     * A null lv keeps the current reference.
     */
    private void cacheView(LinearLayout lv) {
        if (lv != null) {
            if (containerRef1 != null) {
                containerRef1.clear();
                containerRef1 = null;
            }
            containerRef1 = new WeakReference<>(lv);
        }
    }

    private LinearLayout getContainer() {
        if (containerRef1 != null) {
            return containerRef1.get();
        }
        return null;
    }

    private void initTask(final LinearLayout lv, final TextView tvAlarmTime, final ImageView tvSenderIcon, final TextView tvNickNameSend, final TextView tvNickNameReceived,
                          final TextView tvGiftName, final ImageView ivGift, final ImageView tvClick, final TextView tvGiftSubtitle, final TextView tvGiftSendTxt, final List<TvResInfoItem> dataList) {
        // This only drops the field; startShow has already removed the previous task from the
        // handler.
        if (task != null) {
            task = null;
        }
        // The size is fixed when the task is built, matching the copied list.
        final int size = dataList.size();
        task = new Runnable() {
            @Override
            public void run() {
                showTime--;
                if (Constants.isWellChosenPage) {
                    updateUiState(0);
                }
                // Time for this entry is used up, for example showTime 1 ticks to 0, so the next
                // entry is shown with its full ttl.
                if (showTime <= 0) {
                    currentIndex++;
                    // After the last entry the index and time reset, the data is cleared and the
                    // task is not reposted.
                    if (currentIndex >= size) {
                        currentIndex = 0;
                        showTime = 0;
                        TvBannerData.clear();
                        setOnClick(lv);
                        lv.findViewById(R.id.tvAlarmTime).setVisibility(View.GONE);
                        return;
                    }
                    TvResInfoItem item = dataList.get(currentIndex);
                    showTime = item.getTtl();
                    lv.findViewById(R.id.tvAlarmTime).setVisibility(View.VISIBLE);
                    updateView(lv, item, tvAlarmTime, tvSenderIcon, tvNickNameSend, tvNickNameReceived, tvGiftName, ivGift, tvClick, tvGiftSubtitle, tvGiftSendTxt);
                } else {
                    LogUtil.d("电视墙倒计时更新：" + showTime);
                    tvAlarmTime.setText(showTime + "s");
                }
                // Reposts itself every second until TvBannerData reports play end.
                if (!TvBannerData.isIsPlayEnd()) {
                    LogUtil.d("电视墙开始倒计时2：");
                    ZyBaseAgent.HANDLER.postDelayed(this, 1000);
                } else {
                    lv.findViewById(R.id.tvAlarmTime).setVisibility(View.GONE);
                }
            }
        };
    }

    private void updateView(LinearLayout lv, TvResInfoItem item, TextView tvAlarmTime, ImageView tvSenderIcon, TextView tvNickNameSend, TextView tvNickNameReceived, TextView tvGiftName, ImageView ivGiftIcon, ImageView ivClick, TextView tvGiftSubtitle, TextView tvGiftSendTxt) {
        tvAlarmTime.setText(showTime + "s");
        tvNickNameSend.setText(AppUtils.splitDate(item.getS1(), 3));
        tvNickNameReceived.setText(AppUtils.splitDate(item.getS3(), 3));
        tvGiftSendTxt.setText(" " + item.getS2() + " ");
        tvGiftName.setText(" " + item.getS4());
        tvGiftSubtitle.setText(item.getSubtitle());
        // Registers the layout listener again so positionY is measured after the content has
        // changed.
        setOnClick(lv);
        GlideUtil.loadRoundIv(AppUtil.getContext(), tvSenderIcon, item.getIcon1());
        GlideUtil.loadRoundIv(AppUtil.getContext(), ivGiftIcon, item.getIcon2());
    }

    /**
     * Records the pause time that the resume branch of load uses, and cancels the countdown.
     */
    public void stop() {
        stop = true;
        LogUtil.d("电视墙：关闭");
        pauseTime = System.currentTimeMillis();
        if (task != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(task);
            task = null;
        }
    }

    /**
     * onPause and onRestart only toggle the static flag that isIsBackGround returns.
     */
    public void onPause() {
        isBackGround = true;
    }

    public void onRestart() {
        isBackGround = false;
    }
}
