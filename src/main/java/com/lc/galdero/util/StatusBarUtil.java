/*
 * Sets the status bar colour and the darkness of its text, and can let content lay out beneath the
 * bar. setStatusBarMode combines the first two: it sets the colour, then the text flag. Each call
 * changes only its own window flags and system-UI bits, keeping those already set.
 */
package com.lc.galdero.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * 状态栏：颜色、字体深浅、内容延伸到状态栏下。base.actionbar.StatusUtils goes through here too.
 */
public class StatusBarUtil {

    /**
     * 设置状态栏颜色和字体颜色
     * @param darkFont true 深色字体（浅色状态栏用）
     * @param color    状态栏颜色资源
     */
    public static void setStatusBarMode(Activity activity, boolean darkFont, @ColorRes int color) {
        // The resource id must be resolved to an ARGB value first, because setStatusBarColor takes
        // a colour, not an id.
        setStatusBarColor(activity, ContextCompat.getColor(activity, color));
        setStatusBarDarkFont(activity, darkFont);
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        Window window = activity.getWindow();
        // A translucent status flag makes the window ignore setStatusBarColor, and the system
        // draws the bar background only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Dark status-bar text exists from Android 6.0; before that the text stays light.
     */
    public static void setStatusBarDarkFont(Activity activity, boolean darkFont) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Reading the current flags first keeps fullscreen-layout and other bits set
            // elsewhere.
            int flags = decorView.getSystemUiVisibility();
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Clears just the light-status-bar bit and leaves every other bit as it was.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * 内容延伸到状态栏下面（状态栏颜色另设，一般为透明）
     */
    public static void setFullToStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // ORed in, so existing bits stay. Content then starts at the top of the screen and sits
        // under the bar unless it is padded, for example by a placeholder view.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
