// Stand-in for pager-layoutmanager (not served): a horizontal grid paged by rows x columns that reports the page
// count and the page that scrolling settles on.
package com.gcssloop.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PagerGridLayoutManager extends GridLayoutManager {
    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int perPage;
    private PageListener listener;
    private int pageSize = -1;
    private int page = -1;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        super(null, rows, orientation == 1 ? HORIZONTAL : VERTICAL, false);
        perPage = rows * columns;
    }

    public void setPageListener(PageListener listener) {
        this.listener = listener;
    }

    public void setChangeSelectInScrolling(boolean change) {
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        int pages = (state.getItemCount() + perPage - 1) / perPage;
        if (pages != pageSize) {
            pageSize = pages;
            if (listener != null) listener.onPageSizeChanged(pages);
        }
        select();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) select();
    }

    private void select() {
        int first = findFirstVisibleItemPosition();
        int p = first < 0 ? 0 : first / perPage;
        if (p != page) {
            page = p;
            if (listener != null) listener.onPageSelect(p);
        }
    }
}
