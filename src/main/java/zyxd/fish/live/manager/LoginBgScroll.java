package zyxd.fish.live.manager;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.lang.ref.WeakReference;

/**
 * The slowly drifting background of the login page: the view moves left by its extra width and
 * back, again and again, until stop() (the home page stops it once the user is in).
 */
public class LoginBgScroll {
    private static final long DURATION = 20000;
    private static ObjectAnimator animator;
    private static WeakReference<View> viewRef;

    /**
     * @param view a background view wider than its parent (or as wide: then it stays put)
     */
    public static void start(View view) {
        stop();
        if (view == null) {
            return;
        }
        viewRef = new WeakReference<>(view);
        view.post(() -> {
            View parent = (View) view.getParent();
            int range = parent == null ? 0 : view.getWidth() - parent.getWidth();
            if (range <= 0 || viewRef == null || viewRef.get() != view) {
                return;
            }
            animator = ObjectAnimator.ofFloat(view, "translationX", 0f, -range);
            animator.setDuration(DURATION);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();
        });
    }

    public static void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (viewRef != null) {
            View view = viewRef.get();
            if (view != null) {
                view.setTranslationX(0f);
            }
            viewRef = null;
        }
    }
}
