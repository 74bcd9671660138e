/*
 * Draws an open ring stroked with a sweep gradient and, while animating, turns it one full turn
 * per second. startAnimate drives mDegrees from 0 to 360 forever through a ValueAnimator and
 * invalidates on each frame. onDraw rotates the canvas by mDegrees before drawing. stopAnimate, or
 * detaching the view, cancels the animator.
 */
package com.lc.galdero.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 旋转的渐变圆环（下拉刷新的加载圈）
 */
public class GradientRotationView extends View {
    private Paint mPaint;
    private RectF mRectF = new RectF();
    /**
     * This is the current rotation, 0 to 360, written by the animator and read in onDraw.
     */
    private float mDegrees;
    private ValueAnimator mAnimator;

    public GradientRotationView(Context context) {
        this(context, null);
    }

    public GradientRotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * One turn a second until stopAnimate.
     */
    public void startAnimate() {
        // A second call while running does nothing, so two animators never fight over mDegrees.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // A linear interpolator keeps the speed even, so the jump from 360 back to 0 is seamless.
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mDegrees = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopAnimate() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // The field is cleared so the next startAnimate builds a fresh animator.
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This stops the endless animator from invalidating a view that is no longer attached.
        stopAnimate();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        mPaint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The rect is inset by a full stroke on each side; e.g. a 100 px view gets stroke 10 and a
        // rect from 10 to 90.
        mRectF.set(cx - size / 2f + stroke, cy - size / 2f + stroke, cx + size / 2f - stroke, cy + size / 2f - stroke);
        // The gradient runs from transparent at 0 degrees to the colour at 360, so the arc fades
        // in along its length toward its head.
        mPaint.setShader(new SweepGradient(cx, cy, new int[]{Color.TRANSPARENT, Color.parseColor("#bb54fb")}, null));
        canvas.save();
        canvas.rotate(mDegrees, cx, cy);
        // The arc leaves a 30-degree gap at the transparent end.
        canvas.drawArc(mRectF, 0, 330, false, mPaint);
        canvas.restore();
    }
}
