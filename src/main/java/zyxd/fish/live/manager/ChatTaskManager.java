/*
 * Fills the chat page's activity banner from a list of banner items. load finds the Banner view in
 * the activity and wraps the list in a private adapter; when there is more than one item, it also
 * adds an indicator and timed autoplay. The adapter loads each item's image and, when the item has
 * a URL, opens it in the app's web page with the item's title or a default one.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.utils.AppUtil;

/**
 * 聊天页活动运营位
 */
public class ChatTaskManager {

    /**
     * Returns without touching the view when the activity or the list is null or the list is
     * empty, so the banner keeps its earlier state. Precondition: the activity's layout contains
     * R.id.chatTaskBanner, because the lookup is not null-checked.
     */
    public static void load(Activity activity, List<banner> bannerList) {
        LogUtil.d("活动运营位数据---" + bannerList);
        if (activity == null || bannerList == null || bannerList.size() <= 0) {
            return;
        }
        Banner bannerView = activity.findViewById(R.id.chatTaskBanner);
        BannerAdapter bannerAdapter = new BannerAdapter(R.layout.chat_task_banner_view, bannerList, activity);
        // A single item gets no indicator or autoplay, so it stays still; two or more items turn
        // every 3000 ms.
        if (bannerList.size() > 1) {
            LogUtil.d("活动运营位数据 bannerList 大于1");
            IndicatorView indicatorView = new IndicatorView(activity);
            indicatorView.setIndicatorColor(Color.parseColor("#CCCCCC"));
            indicatorView.setIndicatorSelectorColor(Color.parseColor("#AA52F5"));
            bannerView.setIndicator(indicatorView);
            bannerView.setAutoPlay(true);
            bannerView.setAutoTurningTime(3000);
        }
        bannerView.setAdapter(bannerAdapter);
    }

    private static class BannerAdapter extends BaseQuickAdapter<banner, BaseViewHolder> {
        private Activity activity;

        public BannerAdapter(int layoutResId, List<banner> list, Activity activity) {
            super(layoutResId, list);
            if (activity != null) {
                this.activity = activity;
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, banner banner) {
            LogUtil.d("加载活动运营位图片");
            ImageView icon = holder.getView(R.id.chatTaskIcon);
            if (activity != null && !TextUtils.isEmpty(banner.getImg())) {
                GlideUtil.loadIv(activity, icon, banner.getImg());
            }
            addChildClickViewIds(R.id.chatTaskIcon);
            // Each bind either sets or clears the listener, so a reused holder never keeps the
            // previous item's click target.
            if (!TextUtils.isEmpty(banner.getUrl())) {
                icon.setOnClickListener(v -> {
                    AppUtil.trackEvent(activity, "click_OperatingPosition_InMsgPage");

                    LogUtil.d("活动运营位图片点击事件");
                    LogUtil.logLogic("加载的url链接xxx" + banner.getUrl());
                    // Used as the default when the item has no title of its own.
                    String title = "活动";
                    if (!TextUtils.isEmpty(banner.getTitle())) {
                        title = banner.getTitle();
                    }
                    AppUtil.jumpToMyWebPage(activity, banner.getUrl(),
                            title, false);
                });
            } else {
                icon.setOnClickListener(null);
            }
        }
    }
}
