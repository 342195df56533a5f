package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.lang.ref.WeakReference;

import zyxd.fish.live.R;
import zyxd.fish.live.utils.AppUtil;

/**
 * The float window of a minimised call: a small card (peer avatar and a text) laid over the page
 * in front, which follows the user from page to page. Tapping it brings the call page back.
 */
public class VideoFloatManager {
    private static WeakReference<Activity> callPage;
    private static WeakReference<Activity> host;
    private static View floatView;
    private static String text = "";
    private static String avatar;

    /** Shows the float for the call page (videoType 1 voice, 2 video). */
    public static void show(Activity page, int videoType, String nick, String peerAvatar) {
        callPage = new WeakReference<>(page);
        avatar = peerAvatar;
        text = videoType == 1 || videoType == 3 ? "语音通话中" : "视频通话中";
        attach(ZyBaseAgent.getActivity());
    }

    public static boolean isShowing() {
        return callPage != null && callPage.get() != null;
    }

    public static void hide() {
        detach();
        callPage = null;
    }

    /** A page came to the front: the float moves onto it. */
    public static void onResume(Activity activity) {
        if (isShowing()) attach(activity);
    }

    /**
     * Called every second of a call by its page (from 1: the call timer): while minimised, the
     * float stays on the page now in front.
     */
    public static void checkBgToFront(Activity page, int from) {
        if (!isShowing() || callPage.get() != page) return;
        Activity front = ZyBaseAgent.getActivity();
        if (front != null && (host == null || host.get() != front)) attach(front);
    }

    /** The float's text (e.g. the call time). */
    static void setText(String value) {
        text = value == null ? "" : value;
        if (floatView != null) {
            TextView tv = floatView.findViewById(R.id.call_float_text);
            if (tv != null) tv.setText(text);
        }
    }

    private static void attach(Activity activity) {
        Activity page = callPage == null ? null : callPage.get();
        if (page == null || activity == null || activity == page || activity.isFinishing()) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        detach();
        View v = LayoutInflater.from(activity).inflate(R.layout.call_float_view, content, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.topMargin = AppUtil.dip2px(activity, 80);
        lp.rightMargin = AppUtil.dip2px(activity, 12);
        ((TextView) v.findViewById(R.id.call_float_text)).setText(text);
        ImageView iv = v.findViewById(R.id.call_float_avatar);
        if (!TextUtils.isEmpty(avatar)) GlideUtil.loadRoundIv(activity, iv, AppUtil.getUrlPath(activity, avatar));
        v.setOnClickListener(view -> backToCall(activity));
        content.addView(v, lp);
        floatView = v;
        host = new WeakReference<>(activity);
    }

    private static void detach() {
        if (floatView != null && floatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
        host = null;
    }

    private static void backToCall(Activity from) {
        Activity page = callPage == null ? null : callPage.get();
        if (page == null) {
            hide();
            return;
        }
        from.startActivity(new Intent(from, page.getClass()).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
}
