/*
 * Binds each banner's image into find_banner and sets a tap handler on it. The handler logs a
 * homepage click event and then opens the banner's url in the in-app web page.
 */
package zyxd.fish.live.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.utils.AppUtil;

/**
 * Activity banner at the top of the home user lists: one image per banner; a tap opens its page.
 */
public class FindBannerAdapter extends BaseQuickAdapter<banner, BaseViewHolder> {

    /**
     * The layout passed in must contain a view with the id find_banner, which convert looks up on
     * every bind.
     */
    public FindBannerAdapter(int layoutResId, List<banner> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, banner item) {
        ImageView imageView = holder.getView(R.id.find_banner);
        if (!TextUtils.isEmpty(item.getImg())) {
            GlideUtil.loadIv(getContext(), imageView, item.getImg());
        }
        imageView.setOnClickListener(v -> {
            // A tap does nothing when the banner has no url or no current activity is known. A
            // blank title falls back to a fixed label.
            if (TextUtils.isEmpty(item.getUrl())) return;
            Activity activity = ZyBaseAgent.getActivity();
            if (activity == null) return;
            AppUtil.trackEvent(activity, "click_OperatingPosition_InHomepage");
            String title = TextUtils.isEmpty(item.getTitle()) ? "活动" : item.getTitle();
            AppUtil.jumpToMyWebPage(activity, item.getUrl(), title, false);
        });
    }
}
