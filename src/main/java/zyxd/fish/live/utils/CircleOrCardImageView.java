/*
 * Draws the image scaled to fill the view and clipped to a rectangle with 8dp rounded corners. The
 * path and rect fields are reused across draws and rebuilt from the current size each time.
 */
package zyxd.fish.live.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn as a rounded card (8dp corners).
 */
public class CircleOrCardImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public CircleOrCardImageView(Context context) {
        this(context, null);
    }

    public CircleOrCardImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleOrCardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts dp to pixels: at density 3.0 the radius is 24px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0) {
            clip.reset();
            rect.set(0, 0, w, h);
            clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
            // Save and restore limit the clip to the image's own drawing, so nothing drawn on this
            // canvas afterwards is cut.
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
