package com.lc.galdero.customView.emoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class InputMethodUtils {

    /**
     * Watches the window: when the soft keyboard is up its height goes to the helper.
     */
    public static void detectKeyboard(final Activity activity, final EmotionPanelHelper helper) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int keyboardHeight = decorView.getRootView().getHeight() - rect.bottom;
                // Less than 1/5 of the screen is the navigation bar, not a keyboard.
                if (keyboardHeight > decorView.getRootView().getHeight() / 5) {
                    helper.updateEmotionPanelHeight(keyboardHeight);
                }
            }
        });
    }

    public static void toggleSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * softInputMode: WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN / SOFT_INPUT_ADJUST_RESIZE.
     */
    public static void updateSoftInputMethod(Activity activity, int softInputMode) {
        if (!activity.isFinishing()) {
            activity.getWindow().setSoftInputMode(softInputMode);
        }
    }
}
