/*
 * Turns off every item animation of a RecyclerView, and does nothing if the view or its animator
 * is null.
 */
package com.lc.galdero.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * RecyclerView动画相关工具类
 */
public class RecyclerViewAnimationUtils {

    /**
     * 关闭RecyclerView动画
     * @param recyclerView RecyclerView
     */
    public static void closeRecyclerViewAnimation(RecyclerView recyclerView){
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator == null) {
            return;
        }
        itemAnimator.setChangeDuration(0);
        itemAnimator.setAddDuration(0);
        itemAnimator.setRemoveDuration(0);
        itemAnimator.setMoveDuration(0);
        // Also disables change animations, so notifyItemChanged rebinds the item in place instead
        // of cross-fading an old view and a new one.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }
}
