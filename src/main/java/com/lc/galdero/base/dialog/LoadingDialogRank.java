package com.lc.galdero.base.dialog;

/**
 * Loading box of the rank dialog (ActivityRankDialog2); it is LoadingDialog's box, so
 * LoadingDialogRank.createLoadingDialog is LoadingDialog.createLoadingDialog.
 */
public class LoadingDialogRank extends LoadingDialog {
}
