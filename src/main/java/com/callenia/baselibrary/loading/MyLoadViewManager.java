/*
 * Keeps at most one loading overlay alive by tracking it through a weak reference. show and close
 * both move to the main thread before touching views. show first removes any current overlay, then
 * inflates a new one into the activity's content frame and makes it clickable, so taps are blocked
 * from reaching the views below it.
 */
package com.callenia.baselibrary.loading;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.callenia.baselibrary.R;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.lang.ref.WeakReference;

/**
 * One loading overlay at a time, laid over an activity's content; it swallows touches until
 * close().
 */
public class MyLoadViewManager {
    private static final MyLoadViewManager INSTANCE = new MyLoadViewManager();
    /**
     * Weak, so a finished activity's view can be collected even if close is never called; a
     * cleared reference counts as nothing shown.
     */
    private WeakReference<View> loadView;

    public static MyLoadViewManager getInstance() {
        return INSTANCE;
    }

    private MyLoadViewManager() {
    }

    public void show(Activity activity) {
        runOnMain(() -> {
            if (activity == null || activity.isFinishing()) return;
            // Removing first keeps a single overlay, even when show is called twice or for another
            // activity.
            closeNow();
            FrameLayout content = activity.findViewById(android.R.id.content);
            if (content == null) return;
            View view = LayoutInflater.from(activity).inflate(R.layout.base_loading_view, content, false);
            view.setClickable(true);
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            loadView = new WeakReference<>(view);
        });
    }

    public void close() {
        runOnMain(this::closeNow);
    }

    private void closeNow() {
        View view = loadView == null ? null : loadView.get();
        // Cleared before removal, so a second close finds nothing to do.
        loadView = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else ZyBaseAgent.HANDLER.post(task);
    }
}
