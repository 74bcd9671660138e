/*
 * Base for the app's activities: onCreate registers the activity with ActivityManager2, inflates
 * the subclass's getLayoutId layout, styles the status bar and creates the Handler, and onDestroy
 * removes the registration. It also holds one loading dialog per activity: showProgress reuses it,
 * newProgress replaces it, and hideProgress dismisses it 300 ms later through a posted runnable.
 * Both show methods cancel a pending dismissal, so one queued before a new show cannot close the
 * new dialog.
 */
package com.lc.galdero.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.lc.galdero.R;
import com.lc.galdero.base.ActivityManager2;
import com.lc.galdero.customView.LoadingDialog;
import com.lc.galdero.util.StatusBarUtil;

/**
 * activity 基类，提供一个自定义加载控件
 */
public abstract class  BaseActivity  extends AppCompatActivity {

    /**
     * Created lazily by the first show call and null until then, which hideProgress checks.
     */
    LoadingDialog loadingDialog;
    Handler mHandler;
    Context context;
    // 子类的 layout id
    protected   abstract int getLayoutId();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager2.getInstance().addActivity(this);
        setContentView(getLayoutId());
        StatusBarUtil.setStatusBarMode(this, true, R.color.statusBarBackground);
        mHandler = new Handler();
        context = this;
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps a posted dismissal from running after the activity is gone.
        mHandler.removeCallbacks(dismissLoading);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        ActivityManager2.getInstance().removeActivity(this);
    }

    /**
     * 显示加载框
     * @param message
     */
    public  void showProgress(String message) {
        mHandler.removeCallbacks(dismissLoading);
        if(loadingDialog ==null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(message);
        } else {
            loadingDialog.show(message);
        }
    }

    /**
     * 显示加载框
     * @param message
     */
    public  void newProgress(String message) {
        mHandler.removeCallbacks(dismissLoading);
        // The old dialog is dismissed before the new one is created, so at most one from this
        // activity stays showing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show(message);
    }

    /**
     * 取消显示加载框
     */
    public  void hideProgress() {
        if (loadingDialog == null) {
            return;
        }
        // The delay is in milliseconds. Calling this twice posts two dismissals.
        mHandler.postDelayed(dismissLoading, 300);
    }

    // hideProgress's delayed dismissal; showing a dialog again or onDestroy cancels it.
    private final Runnable dismissLoading = new Runnable() {
        @Override
        public void run() {
            // Reads the field when it runs, not when it was posted, so it dismisses whichever
            // dialog is current.
            loadingDialog.dismiss();
        }
    };

    /**
     * Activity 是否销毁
     */
    public boolean isDestroy(Activity mActivity) {
        // Null, finishing and destroyed all count as destroyed; isDestroyed exists only from API
        // 17, so older devices rely on isFinishing alone. This checks the argument, not this
        // activity.
        if (mActivity == null || mActivity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

}
