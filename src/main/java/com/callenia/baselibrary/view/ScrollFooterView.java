/*
 * A footer for SmartRefreshLayout lists that shows one centered grey label, set to the loading
 * text at construction and switched to the no-more text by setNoMore(true). getView hands the
 * layout itself to the refresh library.
 */
package com.callenia.baselibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * The load-more footer of the app's lists; setNoMore(true) says the list is complete.
 */
public class ScrollFooterView extends LinearLayout implements RefreshFooter {
    private final TextView text;

    public ScrollFooterView(Context context) {
        this(context, null);
    }

    public ScrollFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        text = new TextView(context);
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(13);
        addView(text);
        // Starts in the loading state, so the footer has text before the list ever reports its
        // end.
        setNoMore(false);
    }

    public void setNoMore(boolean noMore) {
        // Only the one TextView made in the constructor is changed; repeated calls with the same
        // value just set the same text again.
        text.setText(noMore ? "没有更多了" : "正在加载...");
    }

    @Override
    public View getView() {
        return this;
    }
}
