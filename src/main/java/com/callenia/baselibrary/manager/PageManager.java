package com.callenia.baselibrary.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.lang.ref.WeakReference;

/**
 * Knows which page is in front: pages report onCreate/onResume/onStop (ZyBaseAgent reports every
 * activity too). Also places views below the status bar.
 */
public class PageManager {
    private static WeakReference<Activity> frontPage;

    public static void onCreate(Activity activity) {
        ZyBaseAgent.cacheActivity(activity);
    }

    public static void onResume(Activity activity) {
        if (activity != null) frontPage = new WeakReference<>(activity);
    }

    public static void onStop(Activity activity) {
        if (frontPage != null && frontPage.get() == activity) frontPage = null;
    }

    /** Whether one of the app's pages is on screen. */
    public static boolean isAppFront() {
        return frontPage != null && frontPage.get() != null;
    }

    /** Whether the page in front is the one whose class name contains name. */
    public static boolean isPageOnFront(String name) {
        Activity page = frontPage == null ? null : frontPage.get();
        return page != null && name != null && page.getClass().getSimpleName().contains(name);
    }

    /** Puts the view just below the status bar. */
    public static void setMarginTopBar(Context context, View view) {
        setMarginTopBar(context, view, AppUtils.getStatusBarHeight(context));
    }

    /** Sets the view's top margin in pixels. */
    public static void setMarginTopBar(Context context, View view, int marginTop) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = marginTop;
            view.setLayoutParams(lp);
        } else {
            view.setPadding(view.getPaddingLeft(), marginTop, view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
