/*
 * Draws a circular progress ring: a light grey full circle and, on top, a purple arc starting at
 * 12 o'clock whose sweep is progress/max of 360 degrees. Sizes follow the view: the ring fits the
 * shorter side and its stroke is one twelfth of it. setProgress clamps the value and requests a
 * redraw through postInvalidate, which can be called off the UI thread.
 */
package com.lc.galdero.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上从正上方顺时针画进度；"progress" 可用 ObjectAnimator 做动画
 */
public class RoundProgressBar extends View {
    private int max = 100;
    private int progress;
    private int roundColor = Color.parseColor("#eeeeee");
    private int roundProgressColor = Color.parseColor("#bb54fb");
    private Paint mPaint;
    private RectF mRectF = new RectF();

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Kept within 0..max.
     */
    public synchronized void setProgress(int progress) {
        // e.g. with max 100, setProgress(150) stores 100 and setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // e.g. a 120x200 view gives size 120, stroke 10 and radius 55, so the stroke's outer edge
        // touches the shorter side.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        mPaint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke / 2f;
        mRectF.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mPaint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        if (progress > 0) {
            mPaint.setColor(roundProgressColor);
            // Angle -90 is the top; progress 25 of 100 sweeps 90 degrees clockwise.
            canvas.drawArc(mRectF, -90, 360f * progress / max, false, mPaint);
        }
    }
}
