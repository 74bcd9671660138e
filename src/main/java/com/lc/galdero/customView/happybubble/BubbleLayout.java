package com.lc.galdero.customView.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 气泡背景：圆角矩形，一边带一个指向被点击View的尖角
 */
public class BubbleLayout extends FrameLayout {
    private Paint mPaint;
    private Path mPath;
    private Look mLook = Look.BOTTOM;
    private int mLookPosition;          // 尖角中心在所在边上的位置，-1 为居中
    private int mLookWidth;
    private int mLookLength;
    private int mBubbleRadius;
    private int mBubblePadding;
    private int mBubbleColor = Color.WHITE;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPath = new Path();
        mLookPosition = -1;
        mLookWidth = Util.dpToPx(context, 13);
        mLookLength = Util.dpToPx(context, 12);
        mBubbleRadius = Util.dpToPx(context, 8);
        mBubblePadding = Util.dpToPx(context, 8);
        initPadding();
    }

    public void setLookLength(int lookLength) {
        mLookLength = lookLength;
        initPadding();
    }

    public void setLookWidth(int lookWidth) {
        mLookWidth = lookWidth;
        invalidate();
    }

    public void setBubbleRadius(int bubbleRadius) {
        mBubbleRadius = bubbleRadius;
        invalidate();
    }

    public void setLook(Look look) {
        mLook = look;
        initPadding();
    }

    public void setLookPosition(int lookPosition) {
        mLookPosition = lookPosition;
        invalidate();
    }

    public int getLookLength() {
        return mLookLength;
    }

    public int getLookWidth() {
        return mLookWidth;
    }

    /**
     * The content keeps clear of the pointer: its side gets the pointer length as extra padding.
     */
    private void initPadding() {
        setPadding(mBubblePadding + (mLook == Look.LEFT ? mLookLength : 0),
                mBubblePadding + (mLook == Look.TOP ? mLookLength : 0),
                mBubblePadding + (mLook == Look.RIGHT ? mLookLength : 0),
                mBubblePadding + (mLook == Look.BOTTOM ? mLookLength : 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        RectF body = new RectF(mLook == Look.LEFT ? mLookLength : 0,
                mLook == Look.TOP ? mLookLength : 0,
                w - (mLook == Look.RIGHT ? mLookLength : 0),
                h - (mLook == Look.BOTTOM ? mLookLength : 0));
        mPath.reset();
        mPath.addRoundRect(body, mBubbleRadius, mBubbleRadius, Path.Direction.CW);
        if (mLookLength > 0 && mLookWidth > 0) {
            boolean vertical = mLook == Look.TOP || mLook == Look.BOTTOM;
            int edge = vertical ? w : h;
            float half = mLookWidth / 2f;
            float center = mLookPosition < 0 ? edge / 2f : mLookPosition;
            center = Math.max(mBubbleRadius + half, Math.min(center, edge - mBubbleRadius - half));
            Path look = new Path();
            switch (mLook) {
                case TOP:
                    look.moveTo(center - half, body.top);
                    look.lineTo(center, 0);
                    look.lineTo(center + half, body.top);
                    break;
                case BOTTOM:
                    look.moveTo(center - half, body.bottom);
                    look.lineTo(center, h);
                    look.lineTo(center + half, body.bottom);
                    break;
                case LEFT:
                    look.moveTo(body.left, center - half);
                    look.lineTo(0, center);
                    look.lineTo(body.left, center + half);
                    break;
                case RIGHT:
                    look.moveTo(body.right, center - half);
                    look.lineTo(w, center);
                    look.lineTo(body.right, center + half);
                    break;
            }
            look.close();
            mPath.addPath(look);
        }
        mPaint.setColor(mBubbleColor);
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }

    /**
     * 尖角所在的边
     */
    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }
}
