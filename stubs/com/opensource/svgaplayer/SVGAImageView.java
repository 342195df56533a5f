// Stand-in for SVGAPlayer (not served; a vector-animation renderer): an ImageView that shows while "playing".
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        // Only sets a flag and shows the view; SVGAPlayer would play the loaded animation, but
        // nothing is drawn here.
        animating = true;
        setVisibility(VISIBLE);
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear) setImageDrawable(null);
    }

    public boolean isAnimating() {
        return animating;
    }
}
