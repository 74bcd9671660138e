/*
 * ScrollView that tracks a scroll state (idle, dragging, fling) and tells every added listener
 * about state changes, each scroll step, and reaching the top or bottom. Touch events set
 * mTouching. onScrollChanged sets the state to dragging while touching and treats scrolling
 * without touch as a fling. After the finger lifts, or a scroll by code, mIdleCheck polls the
 * position every 50 ms and returns the state to idle once it stops changing.
 */
package com.lc.galdero.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带滚动状态回调的ScrollView：0 停止，1 手指拖动，2 松手后惯性滚动
 */
public class LimpidScrollView extends ScrollView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    /**
     * This is the polling interval in milliseconds for the idle check.
     */
    private static final int CHECK_DELAY = 50;

    /**
     * Listeners are stored in order, with null and duplicates skipped.
     */
    private List<OnStateScrollListener> mListeners = new ArrayList<>();
    private int mState = SCROLL_STATE_IDLE;
    private boolean mTouching;
    /**
     * This is the scroll position at the last poll; idle is declared when a poll finds it
     * unchanged.
     */
    private int mLastCheckY;

    // Runs while no finger is down: once the position stops changing, the state goes back to 0.
    private Runnable mIdleCheck = new Runnable() {
        @Override
        public void run() {
            if (mTouching) {
                return;
            }
            if (getScrollY() == mLastCheckY) {
                setState(SCROLL_STATE_IDLE);
            } else {
                mLastCheckY = getScrollY();
                postDelayed(this, CHECK_DELAY);
            }
        }
    };

    public LimpidScrollView(Context context) {
        super(context);
    }

    public LimpidScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimpidScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollListener(OnStateScrollListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                // Only a drag turns into a fling; a tap with no scroll stays idle.
                if (mState == SCROLL_STATE_TOUCH_SCROLL) {
                    setState(SCROLL_STATE_FLING);
                }
                mLastCheckY = getScrollY();
                // Any pending check is removed first so only one poll chain runs.
                removeCallbacks(mIdleCheck);
                postDelayed(mIdleCheck, CHECK_DELAY);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mTouching) {
            setState(SCROLL_STATE_TOUCH_SCROLL);
        } else if (mState == SCROLL_STATE_IDLE) {
            // Scrolled by code (scrollTo/smoothScrollTo): report it like a fling until it stops.
            setState(SCROLL_STATE_FLING);
            mLastCheckY = t;
            removeCallbacks(mIdleCheck);
            postDelayed(mIdleCheck, CHECK_DELAY);
        }
        // Each loop iterates over a copy, so a listener that adds another during a callback does
        // not break the iteration.
        for (OnStateScrollListener listener : new ArrayList<>(mListeners)) {
            listener.onScroll(this, l, t, oldl, oldt);
        }
        // The top callback fires on arriving at 0, not while staying there.
        if (t == 0 && oldt != 0) {
            for (OnStateScrollListener listener : new ArrayList<>(mListeners)) {
                listener.onScrollToTop();
            }
        }
        // For example, with a child 2000 tall and a view 800 tall, every change with t at 1200 or
        // more reports the bottom.
        if (getChildCount() > 0 && t != oldt && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            for (OnStateScrollListener listener : new ArrayList<>(mListeners)) {
                listener.onScrollToBottom();
            }
        }
    }

    private void setState(int state) {
        // Repeated states are dropped, so listeners only hear real changes.
        if (mState == state) {
            return;
        }
        mState = state;
        for (OnStateScrollListener listener : new ArrayList<>(mListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This drops a pending idle check so it does not run after detach.
        removeCallbacks(mIdleCheck);
        super.onDetachedFromWindow();
    }

    public interface OnStateScrollListener {
        void onScrollStateChanged(LimpidScrollView view, int scrollState);

        void onScroll(LimpidScrollView view, int x, int y, int oldX, int oldY);

        void onScrollToBottom();

        void onScrollToTop();
    }
}
