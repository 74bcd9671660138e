/*
 * Extends HorizontalScrollView to report every scroll position change to one listener and, after
 * the finger lifts, a single end-of-scroll call to another. The end is found by polling: on
 * release the current scrollX is recorded and a runnable rechecks every 50 ms, calling onFinish
 * once two readings match. A new touch-down or detaching from the window cancels the pending
 * check.
 */
package com.lc.galdero.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 可监听滚动的HorizontalScrollView：滚动中回调位置，手指松开后滚动停下时回调一次结束
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {
    /**
     * Milliseconds between two scroll position readings while waiting for a fling to stop.
     */
    private static final int CHECK_DELAY = 50;

    private OnScrollChangedListener mOnScrollChangedListener;
    private OnScrollFinishListener mOnScrollFinishListener;
    /**
     * scrollX at the previous reading; the runnable compares against it to see whether motion has
     * stopped.
     */
    private int mLastCheckX;

    private Runnable mFinishCheck = new Runnable() {
        @Override
        public void run() {
            // Equal readings 50 ms apart count as stopped; e.g. 300 at release, 340 after 50 ms
            // and 340 after 100 ms report onFinish(true, 340) at the second check. Otherwise the
            // new position is stored and the check reposted.
            if (getScrollX() == mLastCheckX) {
                if (mOnScrollFinishListener != null) {
                    mOnScrollFinishListener.onFinish(true, getScrollX());
                }
            } else {
                mLastCheckX = getScrollX();
                postDelayed(this, CHECK_DELAY);
            }
        }
    };

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    public void setOnScrollFinishListener(OnScrollFinishListener listener) {
        mOnScrollFinishListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * Only a scroll that a finger started ends in onFinish; scrolls by code don't.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops any check left from a previous release, so onFinish can't fire
                // during this drag.
                removeCallbacks(mFinishCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastCheckX = getScrollX();
                // Removing first keeps just one check pending when releases come close together.
                removeCallbacks(mFinishCheck);
                postDelayed(mFinishCheck, CHECK_DELAY);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the check from running after the view has left the window.
        removeCallbacks(mFinishCheck);
        super.onDetachedFromWindow();
    }

    public interface OnScrollChangedListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public interface OnScrollFinishListener {
        /**
         * Every call made by this class passes true for isFinish.
         */
        void onFinish(boolean isFinish, int scrollX);
    }
}
