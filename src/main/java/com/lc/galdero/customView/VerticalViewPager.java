/*
 * A pager turned on its side by remapping touches: each event's y is scaled onto the width and x
 * onto the height before the base pager sees it, so a vertical swipe acts as a horizontal one.
 * VerticalPageTransformer supplies the matching vertical look.
 */
package com.lc.galdero.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 上下滑动翻页的ViewPager（配合 VerticalPageTransformer）
 */
public class VerticalViewPager extends CustomViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Swaps x and y of a touch, so a vertical swipe drives the horizontal pager.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // e.g. in a 400x800 view a touch at (100, 600) becomes (300, 200).
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The mapping is its own inverse, so a second swap restores the event's coordinates for
        // the children it is dispatched to next.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
