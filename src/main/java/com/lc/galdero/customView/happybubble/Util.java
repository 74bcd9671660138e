package com.lc.galdero.customView.happybubble;

import android.content.Context;

/**
 * 尺寸工具
 */
public class Util {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
