/*
 * A pull-to-refresh header for SmartRefreshLayout that shows one fixed, centered grey refreshing
 * label. Unlike the footer, it keeps no reference to its TextView, so the text cannot be changed
 * after construction.
 */
package com.callenia.baselibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The pull-to-refresh header of the app's lists.
 */
public class ScrollHeaderView extends LinearLayout implements RefreshHeader {

    public ScrollHeaderView(Context context) {
        this(context, null);
    }

    public ScrollHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText("正在刷新...");
        text.setTextColor(Color.parseColor("#999999"));
        // A bare number is taken as scaled pixels, TextView's default unit.
        text.setTextSize(13);
        addView(text);
    }

    @Override
    public View getView() {
        return this;
    }
}
