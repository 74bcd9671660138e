package com.lc.galdero.base.actionbar;

import android.app.Activity;

import androidx.annotation.ColorInt;

import com.lc.galdero.util.StatusBarUtil;

/**
 * Status-bar calls of the Java and Kotlin screens, done by util.StatusBarUtil.
 */
public class StatusUtils {

    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        StatusBarUtil.setStatusBarColor(activity, color);
    }

    /**
     * 内容延伸到状态栏下面
     */
    public static void setFullToStatusBar(Activity activity) {
        StatusBarUtil.setFullToStatusBar(activity);
    }

    public static void setStatusBarDarkFont(Activity activity, boolean darkFont) {
        StatusBarUtil.setStatusBarDarkFont(activity, darkFont);
    }

    /**
     * MIUI 9 and later follow the standard light-status-bar flag, so this is the same call.
     */
    public static void setMIUIStatusBarDarkFont(Activity activity, boolean darkFont) {
        StatusBarUtil.setStatusBarDarkFont(activity, darkFont);
    }
}
