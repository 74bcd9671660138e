/*
 * A click listener that forwards a click to onOneClickListener only when at least 500 ms have
 * passed since the last forwarded click, and it logs each click's timing.
 */
package com.lc.galdero.base;

import android.util.Log;
import android.view.View;

public abstract class OnOneClickListener implements View.OnClickListener {

    /**
     * Per listener instance, so two views that share one listener share the same 500 ms window.
     */
    long lastClickTime = 0;

    //应用层需要设置的响应事件
    protected abstract void onOneClickListener(View view);

    //内部的方法
    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        Log.e("oneClick", "lastClickTime: " + lastClickTime);
        Log.e("oneClick", "onClick: " + currentTime);
        Log.e("oneClick_差", "onClick: " + (currentTime - lastClickTime));
        // Example: clicks at 1000, 1300 and 1500 ms forward the first and third. 1300 is rejected
        // because 1300-1000 is below 500, and 1500 passes because 1500-1000 equals 500.
        if (currentTime - lastClickTime >= 500) {
            lastClickTime = currentTime;
            onOneClickListener(view);
        }
    }
}
