package zyxd.fish.live.manager;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.util.Map;

import zyxd.fish.live.data.ScreenBannerData;

/**
 * The floating notice strip (飘屏) of the home page: while shown, its content (the messages of
 * ScreenBannerData, put in when the strip is first shown with some) slides from right to
 * left once, and again each time it is shown anew. It is hidden on the home and mine tabs and when
 * the page stops.
 */
public class ScreenScrollManager {
    private static final long DURATION = 8000;
    private static ObjectAnimator animator;
    private static Runnable pending;

    /**
     * @param restart slide again from the start even if the strip is already showing
     */
    public static void show(Activity activity, HorizontalScrollView view, boolean restart) {
        if (activity == null || activity.isFinishing() || view == null) {
            return;
        }
        if (view.getChildCount() == 0) {
            fill(activity, view);
        }
        if (view.getChildCount() == 0) {
            view.setVisibility(View.GONE);
            return;
        }
        boolean showing = view.getVisibility() == View.VISIBLE && animator != null;
        view.setVisibility(View.VISIBLE);
        if (showing && !restart) {
            return;
        }
        cancel();
        view.removeCallbacks(pending);
        View content = view.getChildAt(0);
        pending = () -> {
            pending = null;
            cancel();
            float from = view.getWidth();
            float to = -content.getWidth();
            animator = ObjectAnimator.ofFloat(content, "translationX", from, to);
            animator.setDuration(DURATION);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(0);
            animator.start();
        };
        view.post(pending);
    }

    /** One line of the messages ScreenBannerData holds (sender, "送给", receiver, gift), one after another. */
    private static void fill(Activity activity, HorizontalScrollView view) {
        StringBuilder text = new StringBuilder();
        for (Object item : ScreenBannerData.getData()) {
            if (!(item instanceof Map)) continue;
            for (String key : new String[]{"s1", "s2", "s3", "s4"}) {
                Object part = ((Map<?, ?>) item).get(key);
                if (part != null) text.append(part);
            }
            text.append("    ");
        }
        if (text.toString().trim().isEmpty()) return;
        TextView line = new TextView(activity);
        line.setText(text.toString().trim());
        line.setSingleLine();
        line.setTextColor(Color.WHITE);
        line.setBackgroundColor(0x99000000);
        line.setGravity(Gravity.CENTER_VERTICAL);
        view.addView(line, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void hide(HorizontalScrollView view) {
        cancel();
        if (view != null) {
            view.removeCallbacks(pending);
            pending = null;
            view.setVisibility(View.GONE);
            if (view.getChildCount() > 0) {
                view.getChildAt(0).setTranslationX(0f);
            }
        }
    }

    private static void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
