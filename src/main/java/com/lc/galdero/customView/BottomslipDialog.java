/*
 * Dialog in DialogTheme whose builder puts the given view in the window and pins it to the bottom
 * with a bottom-to-up animation. The window spans the full width and wraps its height. Call
 * builder before show; it returns this so the calls can be chained.
 */
package com.lc.galdero.customView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lc.galdero.R;

/**
 * 底部弹框：从底部滑出，宽度铺满屏幕
 */
public class BottomslipDialog extends Dialog {

    public BottomslipDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    public BottomslipDialog builder(View view) {
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_bottom_to_up);
        // The theme's window has padding at the sides; none here, so the view spans the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The width and height only take effect once the attributes are written back with
        // setAttributes.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return this;
    }
}
