/*
 * A row that lays out its first child at full width and the remaining children side by side to its
 * right. It then scrolls itself horizontally between 0 and the total menu width to reveal them.
 * dispatchTouchEvent records the down point, onInterceptTouchEvent takes over horizontal drags and
 * taps on an open row's content, and onTouchEvent follows the finger and on release animates the
 * menu open or shut. Every instance shares the static mViewCache, which holds the row that
 * smoothExpand opened; a down on any other row closes that row first.
 */
package com.lc.galdero.customView.swipemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单行：第一个子View是内容（占满宽度），后面的子View是藏在右侧的菜单按钮。
 * 左滑打开菜单，右滑或点内容关闭；同一时间只开一个（打开的那个存在 getViewCache()）
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Static, so one open row is tracked across all instances. smoothExpand sets it; smoothClose
     * and quickClose clear it only when it is this row.
     */
    private static SwipeMenuLayout mViewCache;

    private boolean isSwipeEnable = true;
    /**
     * The sum of the visible menu children's measured widths, recomputed on each measure; it is
     * the largest scrollX allowed.
     */
    private int mMenuWidth;
    private int mTouchSlop;
    private int mMaxVelocity;
    /**
     * mDownX and mDownY are the raw screen position of the down, checked against the slop; mLastX
     * is the previous raw x, used for step-by-step scrolling.
     */
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean isDragging;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
        // Being clickable makes the default onTouchEvent accept the down, so the rest of the
        // gesture reaches this row even when no child takes it.
        setClickable(true);
    }

    /**
     * The row whose menu is open, or null.
     */
    public static SwipeMenuLayout getViewCache() {
        return mViewCache;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        isSwipeEnable = swipeEnable;
    }

    public boolean isSwipeEnable() {
        return isSwipeEnable;
    }

    /**
     * Closes the menu at once, without animation.
     */
    public void quickClose() {
        // Does nothing unless this row is the open one.
        if (this == mViewCache) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            scrollTo(0, 0);
            mViewCache = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = 0;
        mMenuWidth = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            LayoutParams lp = content.getLayoutParams();
            // The content gets exactly the width inside the padding, and its height follows its
            // own layout params.
            content.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            contentHeight = content.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = menu.getLayoutParams();
            // A menu with a fixed width gets that width; otherwise it may be as wide as the row.
            // Each menu is exactly as tall as the content, so two 80 px buttons make mMenuWidth
            // 160.
            int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            menu.measure(widthSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            mMenuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Children are placed left to right from the padding, so the menus start past the
        // content's right edge and show only as scrollX grows.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isSwipeEnable) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Another row is open: this touch only closes it.
            if (mViewCache != null && mViewCache != this) {
                mViewCache.smoothClose();
                // Returning false on the down means this row and its children get no further
                // events of that gesture.
                return false;
            }
            isDragging = false;
            // Raw coordinates are used so the row's own scrolling does not change the measured
            // distance.
            mDownX = mLastX = ev.getRawX();
            mDownY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isSwipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                // A move is taken over only when horizontal travel passes the touch slop and also
                // exceeds vertical travel; vertical scrolls are left to the parent.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    isDragging = true;
                    // Stops the parent list from claiming the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row closes it instead of clicking.
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    // getX is relative to the row, and the visible part of the content spans 0 to
                    // width − scrollX. With width 1080 and scrollX 160, taps left of 920 close the
                    // row, while taps on the menu pass through.
                    smoothClose();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isSwipeEnable) {
            return super.onTouchEvent(ev);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mLastX;
                mLastX = ev.getRawX();
                // Covers drags where no child took the down, since onInterceptTouchEvent is then
                // not consulted for moves.
                if (!isDragging && Math.abs(ev.getRawX() - mDownX) > mTouchSlop) {
                    isDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (isDragging) {
                    // A leftward finger move gives a negative dx, which raises scrollX and opens
                    // the menu.
                    int x = (int) (getScrollX() - dx);
                    // Clamped to 0..mMenuWidth, so the content never moves right and the menu
                    // never pulls past its own width.
                    scrollTo(Math.max(0, Math.min(x, mMenuWidth)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in px per second, capped at the system's maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                float velocityX = mVelocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (isDragging) {
                    isDragging = false;
                    // A quick swipe decides; otherwise half the menu width does.
                    if (velocityX < -1000 || (velocityX <= 1000 && getScrollX() > mMenuWidth / 2)) {
                        // With mMenuWidth 160, a fling faster than 1000 px/s to the left opens and
                        // one to the right closes. A slow release at scrollX 90 opens, and one at
                        // 70 closes.
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothExpand() {
        // Claimed before animating, so the next down on another row closes this one.
        mViewCache = this;
        animateTo(mMenuWidth);
    }

    private void smoothClose() {
        if (mViewCache == this) {
            mViewCache = null;
        }
        animateTo(0);
    }

    private void animateTo(int x) {
        // Cancelling first keeps two animators from writing scrollX at once.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    /**
     * A recycled row must not come back open.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (this == mViewCache) {
            // This also clears the static reference, so the detached row is not kept as the open
            // one.
            quickClose();
        }
        super.onDetachedFromWindow();
    }
}
