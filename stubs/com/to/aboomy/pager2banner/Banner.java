// Stand-in for pager2banner (not served): a ViewPager2 with an optional indicator and timed auto-turning.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Hosts a ViewPager2 that fills the layout, plus an optional indicator that hears each selected
 * page and gets the adapter's item count. While autoPlay is on and the view is attached, a posted
 * runnable moves one page every turningTime milliseconds, wrapping from the last page to the
 * first, then reposts itself. Each setter and each attach cancels the pending turn before posting
 * a new one, and detaching cancels it.
 */
public class Banner extends RelativeLayout {
    private final ViewPager2 pager;
    private Indicator indicator;
    private boolean autoPlay = true;
    private long turningTime = 3000;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> a = pager.getAdapter();
            if (a != null && a.getItemCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % a.getItemCount(), true);
            }
            schedule();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(position);
            }
        });
    }

    public Banner setIndicator(Indicator indicator) {
        if (this.indicator != null) removeView(this.indicator.getView());
        this.indicator = indicator;
        addView(indicator.getView(), indicator.getParams());
        RecyclerView.Adapter<?> a = pager.getAdapter();
        if (a != null) indicator.initIndicatorCount(a.getItemCount());
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
        return this;
    }

    public Banner setAutoTurningTime(long time) {
        this.turningTime = time;
        schedule();
        return this;
    }

    public Banner setOrientation(int orientation) {
        pager.setOrientation(orientation);
        return this;
    }

    public Banner setAdapter(RecyclerView.Adapter adapter) {
        return setAdapter(adapter, 0);
    }

    public Banner setAdapter(RecyclerView.Adapter adapter, int startPosition) {
        pager.setAdapter(adapter);
        if (indicator != null) indicator.initIndicatorCount(adapter == null ? 0 : adapter.getItemCount());
        if (startPosition > 0) pager.setCurrentItem(startPosition, false);
        schedule();
        return this;
    }

    public ViewPager2 getViewPager2() {
        return pager;
    }

    private void schedule() {
        removeCallbacks(turn);
        if (autoPlay && isAttachedToWindow()) postDelayed(turn, turningTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
