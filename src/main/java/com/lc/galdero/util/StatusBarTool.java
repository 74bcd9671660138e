/*
 * Thin helpers for a light status bar and a coloured placeholder view, passing the work to
 * StatusBarUtil and StatusView.
 */
package com.lc.galdero.util;

import android.app.Activity;
import android.view.View;

import androidx.annotation.ColorInt;

import com.lc.galdero.base.actionbar.StatusView;

/**
 * 状态栏：浅色模式和占位View，交给StatusBarUtil与StatusView
 */
public class StatusBarTool {

    /**
     * 浅色状态栏：深色字体
     */
    public static void StatusBarLightMode(Activity activity) {
        // Only the dark-text flag is set; the bar colour is left as it is.
        StatusBarUtil.setStatusBarDarkFont(activity, true);
    }

    /**
     * 和状态栏一样高的色块
     */
    public static View createStatusBarView(Activity activity, @ColorInt int color) {
        // Only the colour is set here; the size comes from StatusView or from the layout it is
        // added to.
        StatusView statusView = new StatusView(activity);
        statusView.setBackgroundColor(color);
        return statusView;
    }
}
