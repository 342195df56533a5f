/*
 * Frame layout that measures with its width spec for both dimensions, so an exactly sized width
 * gives a square view.
 */
package zyxd.fish.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

//wh 相等
public class ImageViewWHEqual extends FrameLayout {

    public ImageViewWHEqual(Context context) {
        super(context);
    }

    public ImageViewWHEqual(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewWHEqual(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing widthMeasureSpec twice makes the height follow the width's rules, and
        // heightMeasureSpec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
