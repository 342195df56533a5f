// Stand-in for SmartRefreshLayout 1.x (not served; its v2 moved to another package). A vertical layout around one
// content view: a pull down past the threshold while the content is at its top starts a refresh, a pull up while
// the content is at its end starts a load-more; the header/footer show until finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View header;
    private View footer;
    private float downY;
    private boolean refreshing;
    private boolean loading;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader h, int width, int height) {
        if (header != null) removeView(header);
        header = h.getView();
        header.setVisibility(GONE);
        // The header is a plain child that is shown or hidden; it is not kept above the content
        // and slid into view as in SmartRefreshLayout.
        addView(header, 0, new LayoutParams(width == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter f) {
        if (footer != null) removeView(footer);
        footer = f.getView();
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float heightDp) {
        if (footer != null) {
            footer.getLayoutParams().height = (int) (heightDp * getResources().getDisplayMetrics().density);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            refreshing = false;
            if (header != null) header.setVisibility(GONE);
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> {
            loading = false;
            if (footer != null) footer.setVisibility(GONE);
        }, Math.max(0, delayed));
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != header && v != footer) return v;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View c = content();
            float dy = ev.getY() - downY;
            return (dy > touchSlop() && (c == null || !c.canScrollVertically(-1)))
                    || (dy < -touchSlop() && (c == null || !c.canScrollVertically(1)));
        }
        return false;
    }

    /**
     * This is a fixed 8dp, where SmartRefreshLayout uses the system's scaled touch slop.
     */
    private float touchSlop() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                float threshold = 60 * getResources().getDisplayMetrics().density;
                // The pull is judged only when the finger lifts, against a fixed 60dp; in
                // SmartRefreshLayout the header and content follow the finger while it drags, but
                // here nothing moves.
                if (dy > threshold && !refreshing && refreshListener != null) {
                    refreshing = true;
                    if (header != null) header.setVisibility(VISIBLE);
                    refreshListener.onRefresh(this);
                } else if (dy < -threshold && !loading && loadMoreListener != null) {
                    loading = true;
                    if (footer != null) footer.setVisibility(VISIBLE);
                    loadMoreListener.onLoadMore(this);
                }
                return true;
            default:
                return true;
        }
    }
}
