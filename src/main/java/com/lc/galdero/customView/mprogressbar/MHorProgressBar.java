package com.lc.galdero.customView.mprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向圆角进度条（更新下载进度），最大进度100；可拖动或用动画走到新进度
 */
public class MHorProgressBar extends View {
    private float maxProgress = 100;
    private float durProgress;
    private boolean canTouch = true;
    private OnProgressListener progressListener;
    private ValueAnimator mAnimator;

    private Paint mPaint;
    private RectF mRectF = new RectF();
    private int bgColor = Color.parseColor("#eeeeee");
    private int progressColor = Color.parseColor("#bb54fb");

    public MHorProgressBar(Context context) {
        this(context, null);
    }

    public MHorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    /**
     * Width of the bar in px (the full track).
     */
    public int getRealProgressWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Moves from the current progress to `progress` over 300 ms, reporting each step.
     */
    public void setDurProgressWithAnim(float progress) {
        final float target = Math.max(0, Math.min(progress, maxProgress));
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(durProgress, target);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateProgress((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
        if (progressListener != null) {
            progressListener.setDurProgress(target);
        }
    }

    private void updateProgress(float progress) {
        if (progress == durProgress) {
            return;
        }
        durProgress = progress;
        invalidate();
        if (progressListener != null) {
            progressListener.durProgressChange(durProgress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 2f;
        mRectF.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mPaint.setColor(bgColor);
        canvas.drawRoundRect(mRectF, radius, radius, mPaint);
        if (durProgress > 0) {
            mRectF.right = getPaddingLeft() + getRealProgressWidth() * durProgress / maxProgress;
            mPaint.setColor(progressColor);
            canvas.drawRoundRect(mRectF, radius, radius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            return false;
        }
        float progress = (event.getX() - getPaddingLeft()) / Math.max(1, getRealProgressWidth()) * maxProgress;
        progress = Math.max(0, Math.min(progress, maxProgress));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                if (progressListener != null) {
                    progressListener.moveStartProgress(progress);
                }
                updateProgress(progress);
                break;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progress);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateProgress(progress);
                if (progressListener != null) {
                    progressListener.moveStopProgress(progress);
                }
                break;
        }
        return true;
    }
}
