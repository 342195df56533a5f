package zyxd.fish.live.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn as a rounded card (default, 8dp corners) or as a circle.
 */
public class CircleOrCardImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private boolean circle;
    private float radius;

    public CircleOrCardImageView(Context context) {
        this(context, null);
    }

    public CircleOrCardImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleOrCardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 8 * context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** true draws a circle, false a card with rounded corners. */
    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    /** The corner radius of the card, in pixels. */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0) {
            clip.reset();
            rect.set(0, 0, w, h);
            if (circle) {
                clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            } else {
                clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
            }
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
