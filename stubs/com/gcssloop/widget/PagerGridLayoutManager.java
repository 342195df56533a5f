// Stand-in for pager-layoutmanager (not served): a horizontal grid paged by rows x columns that reports the page
// count and the page that scrolling settles on.
package com.gcssloop.widget;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lays items out page by page: a page is the RecyclerView's size, rows x columns cells filled row by row, and the
 * pages stand side by side. Only the pages in view are laid out; scrolling is clamped to the pages.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int rows;
    private final int columns;
    private PageListener listener;
    private boolean selectInScrolling;
    private int offset;
    private int pageSize = -1;
    private int page = -1;

    /** orientation 1 pages sideways, the one way the gift sheet pages. */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
    }

    public void setPageListener(PageListener listener) {
        this.listener = listener;
    }

    /** With true the selected page follows the finger while scrolling, not only once it settles. */
    public void setChangeSelectInScrolling(boolean change) {
        selectInScrolling = change;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getWidth() == 0) return;
        int pages = pageCount();
        offset = Math.max(0, Math.min(offset, (pages - 1) * getWidth()));
        fill(recycler);
        if (pages != pageSize) {
            pageSize = pages;
            if (listener != null) listener.onPageSizeChanged(pages);
        }
        select();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getWidth() == 0) return 0;
        int to = Math.max(0, Math.min(offset + dx, (pageCount() - 1) * getWidth()));
        int moved = to - offset;
        offset = to;
        fill(recycler);
        // views that scrolled out stay in the scrap after a scroll: back to the pool with them
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        if (selectInScrolling) select();
        return moved;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) select();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(Integer.signum(distanceTo(pageOf(targetPosition))), 0);
    }

    /** Lays out the cells of the pages in view, each the page's width / columns by its height / rows. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int w = getWidth();
        int cellW = w / columns;
        int cellH = getHeight() / rows;
        int perPage = rows * columns;
        for (int p = offset / w; p <= (offset + w - 1) / w; p++) {
            for (int i = 0; i < perPage && p * perPage + i < getItemCount(); i++) {
                View cell = recycler.getViewForPosition(p * perPage + i);
                addView(cell);
                cell.measure(View.MeasureSpec.makeMeasureSpec(cellW, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(cellH, View.MeasureSpec.EXACTLY));
                int left = p * w - offset + i % columns * cellW;
                int top = i / columns * cellH;
                layoutDecorated(cell, left, top, left + cellW, top + cellH);
            }
        }
    }

    private void select() {
        int p = nearestPage();
        if (p != page) {
            page = p;
            if (listener != null) listener.onPageSelect(p);
        }
    }

    int pageCount() {
        return (getItemCount() + rows * columns - 1) / (rows * columns);
    }

    int pageOf(int position) {
        return position / (rows * columns);
    }

    int firstOf(int page) {
        return page * rows * columns;
    }

    /** The page whose left edge is nearest the scroll offset. */
    int nearestPage() {
        return getWidth() == 0 ? 0 : (offset + getWidth() / 2) / getWidth();
    }

    /** The page at the left edge, or the one partly scrolled over it. */
    int leftPage() {
        return getWidth() == 0 ? 0 : offset / getWidth();
    }

    /** How far to scroll to bring the page to the left edge. */
    int distanceTo(int page) {
        return page * getWidth() - offset;
    }
}
