/*
 * A banner page indicator that, after the base class handles a page selection, passes the selected
 * position to the optional callback given at construction.
 */
package zyxd.fish.live.ui.view;

import android.content.Context;

import com.to.aboomy.pager2banner.IndicatorView;

import zyxd.fish.live.callback.MsgCallback;

// 轮播指示器：页面切换时回调当前位置
public class MyIndicatorView extends IndicatorView {
    private final MsgCallback callback;

    public MyIndicatorView(Context context, MsgCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (callback != null) callback.onUpdate(position);
    }
}
