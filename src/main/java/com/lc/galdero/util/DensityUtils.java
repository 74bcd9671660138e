/*
 * Converts dp to whole pixels by the display density.
 */
package com.lc.galdero.util;

import android.content.Context;

/**
 * dp 转 px
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values, e.g. 3 dp at density 2.75 gives
        // 8.25 + 0.5, which becomes 8.
        return (int) (dpValue * scale + 0.5f);
    }
}
