/*
 * Slide and fade animations for views, reached through one lazily created shared instance. The
 * slides move a view by its own height: out downward with fillAfter, or in from below with
 * fillBefore. All three run as view animations, so they move or fade only what is drawn, never the
 * view's layout position.
 */
package com.lc.galdero.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 控件动画：底部面板滑入滑出、淡入
 */
public class AnimUtil {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AnimUtil instance;

    /**
     * synchronized so that two threads calling this together cannot each create an instance.
     */
    public static synchronized AnimUtil getInstance() {
        if (instance == null) {
            instance = new AnimUtil();
        }
        return instance;
    }

    /**
     * 从上往下滑出（移出自身高度）
     */
    public void setUpToDownAninmation(View view, int duration, int delay) {
        // RELATIVE_TO_SELF 1f on the end Y means one view height, so a panel 300 px tall ends 300
        // px below where it was laid out.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(duration);
        animation.setStartOffset(delay);
        // Without fillAfter the panel would jump back into view when the animation ends.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * 从下往上滑入
     */
    public void setDownToUpAninmation(View view, int duration, int delay) {
        // Starts one own height below its layout position and ends at offset 0, its laid-out
        // place.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        animation.setStartOffset(delay);
        // Stays below until its start, so the panel does not flash before the delay ends.
        animation.setFillBefore(true);
        view.startAnimation(animation);
    }

    /**
     * 淡入
     */
    public void setShowAnimation(View view, int duration) {
        // No fill is set, so after the fade the view simply shows at its own alpha.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
