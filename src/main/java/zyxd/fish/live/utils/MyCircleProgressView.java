/*
 * Draws a full faint ring as the track and, over it, a rounded arc whose sweep is progress divided
 * by the total. Each setter clamps its value and calls invalidate, so the next onDraw uses the new
 * value.
 */
package zyxd.fish.live.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to the total.
 */
public class MyCircleProgressView extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int totalProgress = 100;

    public MyCircleProgressView(Context context) {
        this(context, null);
    }

    public MyCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both strokes are 4dp wide, e.g. 12px at density 3.
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#33FF5B93"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF5B93"));
    }

    public void setProgress(int progress) {
        // Negative input counts as 0.
        this.progress = Math.max(0, progress);
        invalidate();
    }

    public void setTotalProgress(int totalProgress) {
        // At least 1, so the division in onDraw never divides by zero.
        this.totalProgress = Math.max(1, totalProgress);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke width, so the stroke's outer edge stays inside the
        // view bounds.
        float half = progressPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // Progress above the total draws a full ring; progress 30 of 120 sweeps 90 degrees.
        float sweep = 360f * Math.min(progress, totalProgress) / totalProgress;
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
    }
}
