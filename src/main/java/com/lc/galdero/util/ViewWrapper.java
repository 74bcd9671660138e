/*
 * Exposes a view's layout width and height as int properties so that an ObjectAnimator can animate
 * them.
 */
package com.lc.galdero.util;

import android.view.View;

/**
 * ObjectAnimator 的属性目标："width" / "height" 改的是 view 的布局宽高
 */
public class ViewWrapper {

    private View mTarget;

    public ViewWrapper(View target) {
        mTarget = target;
    }

    public int getWidth() {
        // This is the layout-params value, not the measured size, so it can be MATCH_PARENT or
        // WRAP_CONTENT; animations should be given an explicit start value.
        return mTarget.getLayoutParams().width;
    }

    public void setWidth(int width) {
        mTarget.getLayoutParams().width = width;
        // Changing the params alone does not lay the view out again; requestLayout makes each
        // frame take effect.
        mTarget.requestLayout();
    }

    public int getHeight() {
        return mTarget.getLayoutParams().height;
    }

    public void setHeight(int height) {
        mTarget.getLayoutParams().height = height;
        mTarget.requestLayout();
    }
}
