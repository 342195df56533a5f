package com.callenia.baselibrary.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * An in-page dialog: a dimmed full-screen layer that show() lays over the activity's content and
 * dismiss() takes away. Subclasses fill it in init(Activity), which they call themselves once
 * their own fields are set.
 */
public class MyBaseDialog extends RelativeLayout {
    protected Activity mActivity;

    public MyBaseDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public MyBaseDialog(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        mActivity = activity;
    }

    /** Sets up the layer: dimmed background that takes every touch. */
    public void init(Activity activity) {
        mActivity = activity;
        setBackgroundColor(0x99000000);
        setClickable(true);
    }

    public void show() {
        if (mActivity == null || mActivity.isFinishing() || getParent() != null) {
            return;
        }
        FrameLayout content = mActivity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean isShowing() {
        return getParent() != null;
    }
}
