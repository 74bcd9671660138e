/*
 * Builds a loading dialog entirely in code: a rounded, translucent dark panel with a spinner above
 * a line of white text. Callers create it with getInstance or the constructor, set the text
 * through setMessage or show(String), and dismiss it. The overridden dismiss only closes a dialog
 * that is showing and whose window is still attached, so a late call does nothing.
 */
package com.lc.galdero.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lc.galdero.R;

/**
 * 加载框：转圈 + 提示文字，居中显示
 */
public class LoadingDialog extends Dialog {

    private TextView tv_loading_message;

    public static LoadingDialog getInstance(Context context) {
        return new LoadingDialog(context);
    }

    public LoadingDialog(Context context) {
        super(context, R.style.DialogTheme);
        // Base spacing is 16dp in pixels; e.g. at density 3 it is 48, giving 96px side padding,
        // 48px top and bottom, a 24px corner radius and a 24px gap above the text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout ll_loading = new LinearLayout(context);
        ll_loading.setOrientation(LinearLayout.VERTICAL);
        ll_loading.setGravity(Gravity.CENTER);
        ll_loading.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        // Black with alpha 0xCC, about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        ll_loading.setBackground(background);

        ll_loading.addView(new ProgressBar(context));
        tv_loading_message = new TextView(context);
        tv_loading_message.setTextColor(Color.WHITE);
        tv_loading_message.setPadding(0, padding / 2, 0, 0);
        ll_loading.addView(tv_loading_message);

        setContentView(ll_loading);
        // Only a touch outside the panel is kept from cancelling the dialog; the back key is not
        // changed here.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        tv_loading_message.setText(message);
    }

    public void show(String message) {
        setMessage(message);
        show();
    }

    @Override
    public void dismiss() {
        // BaseActivity dismisses after a delay, when the screen may already be gone.
        if (isShowing() && getWindow().getDecorView().isAttachedToWindow()) {
            super.dismiss();
        }
    }
}
