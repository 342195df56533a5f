package zyxd.fish.imnewlib.util;

import android.content.Context;

import com.callenia.baselibrary.manager.MyLinearLayoutManager;

/**
 * LinearLayoutManager for the chat list. The list is changed by IMNChatTask and redrawn on a later
 * main-thread pass, so a layout can see a size that no longer matches; MyLinearLayoutManager skips
 * that pass instead of crashing, and the next notify lays the list out again.
 */
public class IMNLinearLayoutManager extends MyLinearLayoutManager {

    public IMNLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
