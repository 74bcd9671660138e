/*
 * A two-page vertical container: both children get its full size and are laid out stacked, and the
 * visible page is chosen by the container's own scrollY, either 0 or one height. Touches go to the
 * pages as usual until a vertical drag past touch slop starts at the edge where the current page
 * can't scroll further. The page then receives a CANCEL, the container scrolls with the finger,
 * and on release it animates to a page, telling the listener when the page changed. mPage holds
 * the target page and is updated when each animation starts.
 */
package com.lc.galdero.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上下两页的容器（商品详情“上拉查看图文详情”）：第一页滚到底再上拉翻到第二页，第二页在顶部
 * 下拉翻回第一页。两个子View各占满容器
 */
public class ScrollViewContainer extends ViewGroup {
    /**
     * Page-turn animation length in milliseconds.
     */
    private static final int DURATION = 300;

    /**
     * Page shown or being animated to: 0 is the top page, 1 the bottom.
     */
    private int mPage;
    private float mLastY;
    /**
     * y of the touch-down, used for slop and direction across the whole gesture; mLastY gives the
     * per-move delta.
     */
    private float mDownY;
    /**
     * True once the container has taken over the current gesture.
     */
    private boolean mDragging;
    private int mTouchSlop;
    private ValueAnimator mAnimator;
    private OnPageTurnListener mOnPageTurnListener;

    public ScrollViewContainer(Context context) {
        this(context, null);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPageTurnListener(OnPageTurnListener listener) {
        mOnPageTurnListener = listener;
    }

    /** 回到第一页 */
    public void turnUp() {
        smoothTo(0);
    }

    /** 翻到第二页 */
    public void turnDown() {
        smoothTo(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets exactly the container's size, whatever its own layout params say.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // Only the first two children are placed, the second directly below the first.
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // After a size change the scroll jumps to the current page's new offset, e.g. page 1 at
        // height 800 scrolls to 800; this is skipped while an animation is running.
        if (changed && (mAnimator == null || !mAnimator.isRunning())) {
            scrollTo(0, mPage * height);
        }
    }

    /**
     * The pages' own scrolling wins; the container takes the drag only at the edge between them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With fewer than two children there is no page to turn to, so events pass straight
        // through.
        if (getChildCount() < 2) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // Takes over only after the total movement passes slop and canTakeDrag allows that
                // direction.
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop && canTakeDrag(ev.getY() - mDownY)) {
                    mDragging = true;
                    // The page under the finger gives up this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    // Dragging up gives a negative dy, which raises scrollY; it is clamped to
                    // 0..one page height and the event is consumed, so the pages get nothing more.
                    int y = (int) (getScrollY() - dy);
                    scrollTo(0, Math.max(0, Math.min(y, getHeight())));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // A third of the height is enough to turn the page.
                    int moved = getScrollY() - mPage * getHeight();
                    if (mPage == 0 && moved > getHeight() / 3) {
                        smoothTo(1);
                    } else if (mPage == 1 && -moved > getHeight() / 3) {
                        smoothTo(0);
                    } else {
                        // Springing back to the same page doesn't call the listener.
                        smoothTo(mPage);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canTakeDrag(float totalDy) {
        if (mPage == 0) {
            // From page 0 only an upward drag is taken, and only when the first page is at its
            // bottom; from page 1 only a downward drag, when the second page is at its top.
            return totalDy < 0 && !getChildAt(0).canScrollVertically(1);
        }
        return totalDy > 0 && !getChildAt(1).canScrollVertically(-1);
    }

    private void smoothTo(final int page) {
        if (mAnimator != null) {
            // The new animation starts from wherever the cancelled one left the scroll.
            mAnimator.cancel();
        }
        final boolean changed = page != mPage;
        // Set before the animation runs, so layout and touch handling during it already use the
        // target page.
        mPage = page;
        mAnimator = ValueAnimator.ofInt(getScrollY(), page * getHeight());
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
        if (changed && mOnPageTurnListener != null) {
            // Called when the animation starts, not when it ends, and only when the page actually
            // changes.
            mOnPageTurnListener.pageTurn(page);
        }
    }

    public interface OnPageTurnListener {
        /** page：0 第一页，1 第二页 */
        void pageTurn(int page);
    }
}
