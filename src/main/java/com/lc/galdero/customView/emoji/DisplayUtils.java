package com.lc.galdero.customView.emoji;

import android.content.Context;

/**
 * 尺寸换算；先 init 一次记下屏幕密度
 */
public class DisplayUtils {
    private static float density = 1f;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(int dp) {
        return (int) (dp * density + 0.5f);
    }
}
