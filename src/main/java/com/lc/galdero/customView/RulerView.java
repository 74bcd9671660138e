/*
 * A horizontal ruler whose whole position is a single pixel offset, mOffset, measured from
 * minScale; the value under the fixed centre pointer is derived from it. Drags change the offset
 * directly, a fast release hands it to an OverScroller fling stepped in computeScroll, and settle
 * then animates to the nearest tick and reports the final value. During gestures moveTo clamps the
 * offset, updates currentScale and fires onScrollResult, while goTo positions the ruler from code
 * without calling the listener. Range, tick density, spacing, colours and unit can come from XML
 * attributes.
 */
package com.lc.galdero.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.lc.galdero.R;

import java.text.DecimalFormat;

/**
 * 刻度尺：左右滑动选值，中间的竖线指向当前值。每个整数之间有 scaleCount 个小格
 * （10 即每格0.1，1 即每格1），停在格上。滑动中每过一格回调 onScrollResult，停下回调 onEndResult，
 * 结果是一位小数的字符串，如 "65.3"、"12.0"
 */
public class RulerView extends View {
    private int minScale = 0;
    private int maxScale = 100;
    private float firstScale = 50;
    /**
     * Ticks per whole number; when read from XML it is forced to at least 1, since it is used as a
     * divisor and modulus.
     */
    private int scaleCount = 10;
    private String unit = "";
    /**
     * Pixels between neighbouring ticks; 8dp unless the XML sets it.
     */
    private int scaleGap;
    private int scaleColor = Color.parseColor("#cccccc");
    private int indicatorColor = Color.parseColor("#bb54fb");

    /** 当前选中的值 */
    public float currentScale;

    private float mOffset;          // 滑过的距离，当前值 = minScale + offset / scaleGap / scaleCount
    /**
     * x of the previous touch event, so each MOVE turns into a delta.
     */
    private float mLastX;
    /**
     * True while a finger is down; settle returns early while it is set, so no snap or end report
     * happens mid-drag.
     */
    private boolean mDragging;
    private OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    private Paint mLinePaint;
    private Paint mTextPaint;
    /**
     * Whole-number labels print without a decimal part, e.g. 65 rather than 65.0.
     */
    private DecimalFormat mFormat = new DecimalFormat("0.#");
    private OnChooseResulterListener mListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        scaleGap = dp(8);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
            minScale = array.getInt(R.styleable.RulerView_ruler_minScale, minScale);
            maxScale = array.getInt(R.styleable.RulerView_ruler_maxScale, maxScale);
            firstScale = array.getFloat(R.styleable.RulerView_ruler_firstScale, firstScale);
            scaleCount = Math.max(1, array.getInt(R.styleable.RulerView_ruler_scaleCount, scaleCount));
            scaleGap = array.getDimensionPixelSize(R.styleable.RulerView_ruler_scaleGap, scaleGap);
            scaleColor = array.getColor(R.styleable.RulerView_ruler_scaleColor, scaleColor);
            indicatorColor = array.getColor(R.styleable.RulerView_ruler_indicatorColor, indicatorColor);
            String unitAttr = array.getString(R.styleable.RulerView_ruler_unit);
            if (unitAttr != null) {
                unit = unitAttr;
            }
            array.recycle();
        }
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // Runs after range, tick count and gap are known; no listener can be set yet, so nothing
        // is reported.
        setFirstScale(firstScale);
    }

    public int getMinScale() {
        return minScale;
    }

    public void setMinScale(int minScale) {
        // Re-snaps the current value into the new range without calling the listener; setMaxScale
        // does the same.
        this.minScale = minScale;
        goTo(currentScale);
    }

    public int getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(int maxScale) {
        this.maxScale = maxScale;
        goTo(currentScale);
    }

    public float getFirstScale() {
        return firstScale;
    }

    /**
     * Moves the ruler to a value (kept within min..max, on a tick) without calling the listener.
     */
    public void setFirstScale(float firstScale) {
        this.firstScale = firstScale;
        goTo(firstScale);
    }

    private void goTo(float scale) {
        // Stops a running fling or snap so it can't carry the ruler away from the new value.
        mScroller.forceFinished(true);
        float value = Math.max(minScale, Math.min(scale, maxScale));
        // The offset is always a whole number of ticks times the gap; e.g. min 0, scaleCount 10,
        // gap 24 and value 65.34 give round(653.4) = 653 ticks, offset 15672, and currentScale
        // 65.3.
        mOffset = Math.round((value - minScale) * scaleCount) * scaleGap;
        currentScale = offsetToScale(mOffset);
        invalidate();
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public void setOnChooseResulterListener(OnChooseResulterListener listener) {
        mListener = listener;
    }

    private float offsetToScale(float offset) {
        // Rounds the offset to the nearest tick, adds it to minScale expressed in ticks and
        // divides back; e.g. offset 15680 with gap 24 is round(653.33) = 653 ticks, which with min
        // 0 and scaleCount 10 is 65.3.
        int ticks = Math.round(offset / scaleGap);
        return Math.round(minScale * scaleCount + ticks) / (float) scaleCount;
    }

    private float maxOffset() {
        // Offset at maxScale; e.g. range 0..100 with 10 ticks per unit and a 24px gap is 24000.
        return (maxScale - minScale) * scaleCount * scaleGap;
    }

    private int dp(int value) {
        // dp to pixels, rounded to the nearest pixel.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is whatever the parent offers; height is 60dp unless the parent's spec limits or
        // fixes it.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(dp(60), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        int height = getHeight();
        float longLine = height * 0.45f;
        float midLine = height * 0.32f;
        float shortLine = height * 0.22f;

        // Only the ticks that are on screen.
        int firstTick = (int) Math.max(0, Math.floor((mOffset - centerX) / scaleGap));
        // Tick i is drawn at x = centerX + i * gap - offset, so the visible ones run from (offset
        // - centerX) / gap to (offset + centerX) / gap, clipped to the range; e.g. width 480, gap
        // 24 and offset 1200 draw ticks 40 to 60.
        int lastTick = (int) Math.min((maxScale - minScale) * scaleCount, Math.ceil((mOffset + centerX) / scaleGap));
        mLinePaint.setColor(scaleColor);
        mTextPaint.setColor(Color.parseColor("#999999"));
        for (int tick = firstTick; tick <= lastTick; tick++) {
            float x = centerX + tick * scaleGap - mOffset;
            // Every scaleCount-th tick is a whole number and gets a thicker long line and a label.
            if (tick % scaleCount == 0) {
                mLinePaint.setStrokeWidth(dp(2));
                canvas.drawLine(x, 0, x, longLine, mLinePaint);
                // tick / scaleCount is integer division, exact here because tick is a multiple of
                // scaleCount.
                canvas.drawText(mFormat.format(minScale + tick / scaleCount), x, longLine + mTextPaint.getTextSize() * 1.4f, mTextPaint);
            } else {
                mLinePaint.setStrokeWidth(dp(1));
                // With an even scaleCount the halfway tick is middle length, e.g. ticks 5, 15, 25
                // when scaleCount is 10; with an odd count all minor ticks are short.
                canvas.drawLine(x, 0, x, scaleCount % 2 == 0 && tick % (scaleCount / 2) == 0 ? midLine : shortLine, mLinePaint);
            }
        }

        // 指针
        mLinePaint.setColor(indicatorColor);
        mLinePaint.setStrokeWidth(dp(3));
        // Drawn after the ticks so it sits on top, and 4dp longer than the long ticks.
        canvas.drawLine(centerX, 0, centerX, longLine + dp(4), mLinePaint);
        if (unit != null && !unit.isEmpty()) {
            mTextPaint.setColor(indicatorColor);
            canvas.drawText(unit, centerX, height - dp(2), mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created on the first event of a gesture and released on UP or CANCEL.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastX = event.getX();
                mDragging = true;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the gesture away from the ruler.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                mLastX = event.getX();
                // Dragging left gives a negative dx, which raises the offset and so moves to
                // higher values.
                moveTo(mOffset - dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Velocity in pixels per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocityX) > mMinFlingVelocity) {
                    // Velocity is negated because a finger moving left raises the offset; the
                    // fling is bounded to 0..maxOffset.
                    mScroller.fling((int) mOffset, 0, -velocityX, 0, 0, (int) maxOffset(), 0, 0);
                    invalidate();
                } else {
                    // A slow release snaps right away instead of flinging.
                    settle();
                }
                break;
        }
        // Consuming every event, DOWN included, keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the ruler to the fling or snap position through moveTo; once the
        // scroller finishes, settle either starts the snap or, already on a tick, reports the end.
        if (mScroller.computeScrollOffset()) {
            moveTo(mScroller.getCurrX());
            if (mScroller.isFinished()) {
                settle();
            }
        }
    }

    /**
     * Moves the ruler; passing a tick reports the new value.
     */
    private void moveTo(float offset) {
        // Clamped to 0..maxOffset, i.e. minScale..maxScale.
        mOffset = Math.max(0, Math.min(offset, maxOffset()));
        float scale = offsetToScale(mOffset);
        // The listener fires only when the snapped value changes, not on every pixel;
        // String.valueOf gives one decimal, e.g. "65.3" or "12.0".
        if (scale != currentScale) {
            currentScale = scale;
            if (mListener != null) {
                mListener.onScrollResult(String.valueOf(currentScale));
            }
        }
        invalidate();
    }

    /**
     * Snaps onto the nearest tick and reports the end value.
     */
    private void settle() {
        if (mDragging) {
            return;
        }
        // Nearest tick offset; e.g. gap 24 and offset 1210 give round(50.42) = 50 ticks, 1200.
        float target = Math.round(mOffset / scaleGap) * scaleGap;
        // More than a pixel away it animates for 150 ms; when that ends computeScroll calls settle
        // again, which then lands below and reports.
        if (Math.abs(target - mOffset) >= 1) {
            mScroller.startScroll((int) mOffset, 0, (int) (target - mOffset), 0, 150);
            invalidate();
            return;
        }
        // Within a pixel it jumps onto the tick and reports the end value once.
        moveTo(target);
        if (mListener != null) {
            mListener.onEndResult(String.valueOf(currentScale));
        }
    }

    public interface OnChooseResulterListener {
        /** 滑动停止时的值 */
        void onEndResult(String result);

        /** 滑动中的值 */
        void onScrollResult(String result);
    }
}
