package com.lc.galdero.base.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Builds the loading box of fragments and dialogs: the same box as customView.LoadingDialog,
 * returned as a plain Dialog that the caller shows and dismisses.
 */
public class LoadingDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        com.lc.galdero.customView.LoadingDialog loadingDialog = new com.lc.galdero.customView.LoadingDialog(context);
        loadingDialog.setMessage(msg);
        return loadingDialog;
    }
}
