/*
 * Turns a horizontal ViewPager's page slide into a vertical one and hides pages more than one
 * position away.
 */
package com.lc.galdero.customView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 让ViewPager的页面上下切换：抵消横向移动，改为纵向移动
 */
public class VerticalPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0);
        } else {
            page.setAlpha(1);
            // e.g. at position 0.5 the page is moved back by half its width and down by half its
            // height.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        }
    }
}
