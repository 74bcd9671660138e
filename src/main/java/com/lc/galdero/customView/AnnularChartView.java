/*
 * Draws a ring chart. Each value in data gets one arc, whose sweep is its share of the sum of the
 * non-negative values. Arcs start at the top and run clockwise, each coloured from colors in turn.
 * setColors and setData replace the arrays and call invalidate, so onDraw works everything out
 * again from the current size and padding.
 */
package com.lc.galdero.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形比例图：每个数据一段圆弧，按数值占总和的比例，从正上方顺时针画
 */
public class AnnularChartView extends View {
    /**
     * Until they are set, one grey segment of value 1 fills the whole ring.
     */
    private int[] colors = {0xffeeeeee};
    private float[] data = {1f};
    private Paint mPaint;
    private RectF mRectF = new RectF();

    public AnnularChartView(Context context) {
        this(context, null);
    }

    public AnnularChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * One colour per segment, in the order of setData.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setData(float[] data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring fits the smaller side of the area inside the padding.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // The ring is an eighth of the diameter wide.
        float strokeWidth = size / 8f;
        mPaint.setStrokeWidth(strokeWidth);
        // This centres the square in the padded area and insets it by half the stroke, because a
        // stroke is drawn centred on its path; e.g. a 200x100 view with no padding gives size 100,
        // stroke 12.5 and a rect from 56.25 to 143.75 across.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + strokeWidth / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + strokeWidth / 2f;
        mRectF.set(left, top, left + size - strokeWidth, top + size - strokeWidth);

        float sum = 0;
        for (float value : data) {
            // Negative values count as zero, both in the sum and in their sweep.
            sum += Math.max(0, value);
        }
        // Nothing is drawn if all values are zero or negative, which also keeps the division below
        // from using a zero sum.
        if (sum <= 0 || colors.length == 0) {
            return;
        }
        float startAngle = -90;
        for (int i = 0; i < data.length; i++) {
            // For example, data {1, 3} gives sum 4 and sweeps of 90 and 270, so the first arc
            // covers -90 to 0 and the second covers 0 to 270.
            float sweep = Math.max(0, data[i]) / sum * 360f;
            // Colours repeat through the modulo when there are more values than colours.
            mPaint.setColor(colors[i % colors.length]);
            canvas.drawArc(mRectF, startAngle, sweep, false, mPaint);
            startAngle += sweep;
        }
    }
}
