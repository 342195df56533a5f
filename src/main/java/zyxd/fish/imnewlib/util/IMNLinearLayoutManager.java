package zyxd.fish.imnewlib.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager for the chat list. The list is changed by IMNChatTask and redrawn on a later
 * main-thread pass, so a layout can see a size that no longer matches; that pass is skipped instead
 * of crashing, and the next notify lays the list out again.
 */
public class IMNLinearLayoutManager extends LinearLayoutManager {

    public IMNLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            IMNLog.e("IMNLinearLayoutManager:" + e.getMessage());
        }
    }
}
