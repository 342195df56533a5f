/*
 * Keeps process-wide static state: the application, weak references to the current and home
 * activities, and a main-looper handler. init installs lifecycle callbacks that refresh the
 * current activity on create and resume, forward resume and stop to PageManager, and clear either
 * reference when its own activity is destroyed. Both getActivity methods read that reference
 * later, so they depend on init having run first.
 */
package com.callenia.baselibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.callback.CallbackActivity;
import com.callenia.baselibrary.manager.PageManager;

import java.lang.ref.WeakReference;

/**
 * Holds the application, the activity in front and the home activity, and a main-thread handler.
 * The application class calls {@link #init(Application)} once in onCreate; from then on every
 * resumed activity is cached here and reported to PageManager.
 */
public class ZyBaseAgent {
    /**
     * Bound to the main looper, so anything posted runs on the UI thread; VideoCompress sends its
     * listener calls through this same queue.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Application application;
    /**
     * Weak references keep a cached page from holding its activity in memory, so get() may return
     * null and every reader checks for it.
     */
    private static WeakReference<Activity> currentActivity;
    private static WeakReference<Activity> homeActivity;

    public static void init(Application app) {
        // Passing the same application again returns early, so its callbacks are registered only
        // once. A different Application would get a second set of callbacks.
        if (app == null || application == app) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                // Caching on create as well as on resume makes an activity current before it first
                // reaches resume.
                cacheActivity(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                cacheActivity(activity);
                PageManager.onResume(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                PageManager.onStop(activity);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // The identity check makes sure that destroying an older activity does not clear
                // the reference to a newer one cached after it.
                if (currentActivity != null && currentActivity.get() == activity) {
                    currentActivity = null;
                }
                if (homeActivity != null && homeActivity.get() == activity) {
                    homeActivity = null;
                }
            }
        });
    }

    /** The application given to init(). */
    public static Application getApplication() {
        return application;
    }

    public static void cacheActivity(Activity activity) {
        if (activity != null) {
            currentActivity = new WeakReference<>(activity);
        }
    }

    /**
     * The activity last cached, or null when it is gone, finishing or not a FragmentActivity.
     */
    public static FragmentActivity getActivity() {
        Activity activity = currentActivity == null ? null : currentActivity.get();
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            return (FragmentActivity) activity;
        }
        return null;
    }

    /**
     * Hands the current activity to the callback on the main thread; nothing happens when there
     * is none.
     */
    public static void getActivity(CallbackActivity callback) {
        if (callback == null) {
            return;
        }
        Runnable task = () -> {
            Activity activity = getActivity();
            if (activity != null) {
                callback.back(activity);
            } else {
                LogUtil.d("ZyBaseAgent: no activity for callback");
            }
        };
        // On the main thread the callback runs before this method returns. From any other thread
        // it is queued and reads the activity when it runs, not at call time.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }

    /**
     * A null argument is ignored, so only clearHomeActivity or the home activity's destruction
     * removes the reference.
     */
    public static void cacheHomeActivity(Activity activity) {
        if (activity != null) {
            homeActivity = new WeakReference<>(activity);
        }
    }

    public static Activity getHomeActivity() {
        return homeActivity == null ? null : homeActivity.get();
    }

    public static void clearHomeActivity() {
        homeActivity = null;
    }
}
