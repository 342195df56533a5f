package com.callenia.baselibrary.manager;

import android.text.TextUtils;
import android.view.View;

import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Plays a received or sent gift over the page: the view shows the gift for a few seconds, then
 * hides again. Vector (.svga) files have no renderer here, so only picture URLs are drawn.
 */
public class GiftAnimation {
    private static final long SHOW_MILLIS = 3000;

    public static void showGiftAnimation(SVGAImageView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        LogUtil.logLogic("礼物动画：" + url);
        if (!url.endsWith(".svga")) {
            GlideUtil.loadIv(view.getContext(), view, url);
        }
        view.setVisibility(View.VISIBLE);
        view.startAnimation();
        Object token = new Object();
        view.setTag(token);
        ZyBaseAgent.HANDLER.postDelayed(() -> {
            // A newer gift on the same view keeps it showing.
            if (view.getTag() != token) return;
            view.stopAnimation(true);
            view.setVisibility(View.GONE);
        }, SHOW_MILLIS);
    }
}
