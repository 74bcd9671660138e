/*
 * Dialog in FullScreenDialogStyle whose builder sets the view and makes the window fill the screen
 * with no decor padding. setOnDialogDismissListener wraps a one-method listener in Dialog's own
 * dismiss listener.
 */
package com.lc.galdero.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lc.galdero.R;

/**
 * 全屏弹框
 */
public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context) {
        super(context, R.style.FullScreenDialogStyle);
    }

    public FullScreenDialog builder(View view) {
        setContentView(view);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // setLayout is applied after setContentView and sets both sizes on the window to fill the
        // screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return this;
    }

    /**
     * 弹框关闭的回调
     */
    public void setOnDialogDismissListener(final OnDialogDismissListener onDialogDismissListener) {
        // Dialog keeps a single dismiss listener, so this replaces any set before.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onDialogDismissListener.onDismiss();
            }
        });
    }

    public interface OnDialogDismissListener {
        void onDismiss();
    }
}
