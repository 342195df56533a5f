// Stand-in for pager-layoutmanager (not served): snaps the gift grid page by page.
package com.gcssloop.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a PagerGridLayoutManager to whole pages: a fling moves at most one page on, else scrolling settles on the
 * page nearest the scroll offset.
 */
public class PagerGridSnapHelper extends SnapHelper {
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager lm, View target) {
        PagerGridLayoutManager grid = (PagerGridLayoutManager) lm;
        return new int[]{grid.distanceTo(grid.pageOf(grid.getPosition(target))), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager lm) {
        PagerGridLayoutManager grid = (PagerGridLayoutManager) lm;
        return grid.findViewByPosition(grid.firstOf(grid.nearestPage()));
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager lm, int velocityX, int velocityY) {
        PagerGridLayoutManager grid = (PagerGridLayoutManager) lm;
        if (grid.getItemCount() == 0) return RecyclerView.NO_POSITION;
        int page = grid.leftPage() + (velocityX > 0 ? 1 : 0);
        return grid.firstOf(Math.min(page, grid.pageCount() - 1));
    }
}
