/*
 * Single callback that is handed the inflated hint-layout View together with a Controller.
 */
package com.lc.galdero.guide.listener;

import android.view.View;

import com.lc.galdero.guide.core.Controller;

/**
 * 提示布局填充完毕后的监听器
 *
 *
 */
public interface OnLayoutInflatedListener {

    void onLayoutInflated(View view, Controller controller);

}
