/*
 * Callback pair that receives the Controller both when a guide is shown and when it is removed.
 */
package com.lc.galdero.guide.listener;

import com.lc.galdero.guide.core.Controller;

/**
 * 引导界面回调接口
 *
 *
 */
public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
