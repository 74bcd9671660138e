/*
 * Draws a gauge: an arc of 240 degrees that starts at 150 degrees, at the lower left, and runs
 * clockwise over the top to the lower right. The first and last node values map to the two ends of
 * the arc, and each value between them maps in proportion. Each adjacent pair of nodes bounds one
 * segment, coloured from ringColorList by index, with wrap-around and a grey fallback. Each node
 * value is also written as a label outside the ring. Both setters call invalidate, so onDraw
 * recomputes everything.
 */
package com.lc.galdero.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 仪表盘：一段240度的圆弧按节点值分成几段，每段一种颜色，节点处标出数值。
 * 节点比颜色多一个（首尾两个节点是表盘的起止值）
 */
public class DashboardView extends View {
    /**
     * Angles follow Canvas, where 0 points right and positive angles turn clockwise.
     */
    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;

    private List<String> ringColorList = new ArrayList<>();
    private List<Float> nodeValueList = new ArrayList<>();
    private Paint mArcPaint;
    private Paint mTextPaint;
    private RectF mRectF = new RectF();
    /**
     * The format drops a zero fraction, so 20.0 shows as "20" and 18.5 as "18.5".
     */
    private DecimalFormat mFormat = new DecimalFormat("0.#");

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Colour codes such as "#ff6353", one per segment.
     */
    public void setRingColorList(List<String> ringColorList) {
        this.ringColorList = ringColorList;
        invalidate();
    }

    /**
     * Segment borders, ascending; segment i runs from node i to node i + 1.
     */
    public void setNodeValueList(List<Float> nodeValueList) {
        this.nodeValueList = nodeValueList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single node has no segment to draw, so fewer than two nodes draws nothing.
        if (nodeValueList == null || nodeValueList.size() < 2) {
            return;
        }
        // Two text heights are reserved on each side of the ring for the labels.
        float textSpace = mTextPaint.getTextSize() * 2;
        float size = Math.min(getWidth(), getHeight()) - textSpace * 2;
        float stroke = size / 14f;
        mArcPaint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke / 2f;
        mRectF.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float min = nodeValueList.get(0);
        float max = nodeValueList.get(nodeValueList.size() - 1);
        // A zero or negative span falls back to 1 so the division stays finite; e.g. nodes {0,
        // 18.5, 24, 28} give range 28, and node 18.5 lands at 150 + 18.5 / 28 × 240 ≈ 308.6
        // degrees.
        float range = max - min > 0 ? max - min : 1;
        for (int i = 0; i < nodeValueList.size() - 1; i++) {
            float from = START_ANGLE + (nodeValueList.get(i) - min) / range * SWEEP_ANGLE;
            float to = START_ANGLE + (nodeValueList.get(i + 1) - min) / range * SWEEP_ANGLE;
            mArcPaint.setColor(parseColor(i));
            // Nodes out of order give a negative sweep, which is clamped so that segment draws
            // nothing.
            canvas.drawArc(mRectF, from, Math.max(0, to - from), false, mArcPaint);
        }
        // Node labels outside the ring.
        float labelRadius = radius + stroke / 2f + mTextPaint.getTextSize();
        for (float value : nodeValueList) {
            // The same value-to-angle mapping as the arcs, so each label sits on its segment
            // boundary.
            double angle = Math.toRadians(START_ANGLE + (value - min) / range * SWEEP_ANGLE);
            float x = (float) (cx + labelRadius * Math.cos(angle));
            // The baseline moves down a third of the text size so the label sits roughly centred
            // on its point.
            float y = (float) (cy + labelRadius * Math.sin(angle)) + mTextPaint.getTextSize() / 3f;
            canvas.drawText(mFormat.format(value), x, y, mTextPaint);
        }
    }

    private int parseColor(int index) {
        // A missing list or an unparsable colour string gives light grey instead of throwing.
        if (ringColorList == null || ringColorList.isEmpty()) {
            return Color.LTGRAY;
        }
        try {
            return Color.parseColor(ringColorList.get(index % ringColorList.size()));
        } catch (IllegalArgumentException e) {
            return Color.LTGRAY;
        }
    }
}
