/*
 * Draws one small dot per page in a centered horizontal row, painting the selected dot white and
 * the others translucent white. initIndicator builds the dots and then calls setSelectedPage,
 * which repaints every dot, so the page count must be set before a selection shows.
 */
package com.callenia.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, with the current page's dot highlighted.
 */
public class PageIndicatorView extends LinearLayout {
    private static final int SELECTED = Color.WHITE;
    private static final int NORMAL = Color.parseColor("#66FFFFFF");
    private int selected;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** One dot per page; the first page selected. */
    public void initIndicator(int pageCount) {
        // Clearing first lets the row be rebuilt when the page count changes; a count of zero or
        // less leaves it empty.
        removeAllViews();
        int size = dp(6);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = dp(3);
            addView(dot, lp);
        }
        // The new dots have no background until this call paints them, so without it they would
        // stay invisible.
        setSelectedPage(0);
    }

    public void setSelectedPage(int page) {
        selected = page;
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets its own drawable, since one shared drawable could hold only one color.
            // A page outside 0..count-1 leaves every dot unselected.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == selected ? SELECTED : NORMAL);
            getChildAt(i).setBackground(d);
        }
    }

    private int dp(int v) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 6dp at density 2.75 is 16.5 +
        // 0.5, cast to 17px.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
