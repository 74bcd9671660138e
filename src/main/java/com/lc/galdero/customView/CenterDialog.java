/*
 * Dialog in DialogTheme whose builder sets the given view as content and centres the window. Its
 * width comes from the screen width, and it wraps its height. Call builder before show; it returns
 * this so the calls can be chained.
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
 * 居中弹框：new CenterDialog(context).builder(view) 后 show() / dismiss()
 */
public class CenterDialog extends Dialog {

    /**
     * This is kept only so builder can read the display metrics.
     */
    private Context context;

    public CenterDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    /**
     * Puts the view in the middle of the screen, 4/5 of the screen wide.
     */
    public CenterDialog builder(View view) {
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The multiply happens before the integer divide, so a 1080 px screen gives 864 px.
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return this;
    }
}
