/*
 * Wraps a Banner pager inside a SmartRefreshLayout inside this frame, so the pages can be pulled
 * to refresh. Each page the pager selects is reported by position to a MsgCallback, which may be
 * set at any time after construction. Setup calls pass straight through to the Banner. The refresh
 * layout and the inner ViewPager2 are exposed for direct setup.
 */
package zyxd.fish.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.Indicator;

import zyxd.fish.live.callback.MsgCallback;

// 精选视频：可下拉刷新的竖向翻页列表，翻到某页时回调页码
public class WellChosenVideo extends FrameLayout {
    private final SmartRefreshLayout refreshLayout;
    private final Banner banner;
    private MsgCallback msgCallback;

    public WellChosenVideo(Context context) {
        this(context, null);
    }

    public WellChosenVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SmartRefreshLayout(context);
        banner = new Banner(context);
        // Both layers fill their parent, so the pager covers the whole view.
        refreshLayout.addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Registered once, here in the constructor. The field is read on each selection, so
        // setting or replacing the callback later takes effect without registering again.
        // Selections made before any callback is set are dropped.
        banner.getViewPager2().registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (msgCallback != null) msgCallback.onUpdate(position);
            }
        });
    }

    public void setAutoPlay(boolean autoPlay) {
        banner.setAutoPlay(autoPlay);
    }

    public void setOrientation(int orientation) {
        banner.setOrientation(orientation);
    }

    public void setIndicator(Indicator indicator) {
        banner.setIndicator(indicator);
    }

    public void setMsgCallback(MsgCallback callback) {
        msgCallback = callback;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        banner.setAdapter(adapter);
    }

    public void setAdapter(RecyclerView.Adapter adapter, int startPosition) {
        banner.setAdapter(adapter, startPosition);
    }

    public ViewPager2 getViewPage2() {
        return banner.getViewPager2();
    }
}
