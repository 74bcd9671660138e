/*
 * Single callback that receives the int index of the page switched to.
 */
package com.lc.galdero.guide.listener;

/**
 * ViewPager界面切换监听
 *
 *
 */
public interface OnPageChangedListener {

    void onPageChanged(int page);

}
