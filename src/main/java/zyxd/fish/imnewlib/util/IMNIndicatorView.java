package zyxd.fish.imnewlib.util;

import android.app.Activity;

import com.callenia.baselibrary.callback.CallbackInt;
import com.to.aboomy.pager2banner.IndicatorView;

/**
 * Banner dots that also report each page change to the given callback (the page index).
 */
public class IMNIndicatorView extends IndicatorView {
    private final CallbackInt pageCallback;

    public IMNIndicatorView(Activity activity, CallbackInt pageCallback) {
        super(activity);
        this.pageCallback = pageCallback;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (pageCallback != null) {
            pageCallback.onBack(position);
        }
    }
}
