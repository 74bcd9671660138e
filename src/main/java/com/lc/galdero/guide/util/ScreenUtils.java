package com.lc.galdero.guide.util;

import android.content.Context;

/**
 * 屏幕相关工具
 */
public class ScreenUtils {

    /**
     * Height of the system status bar in px, 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
