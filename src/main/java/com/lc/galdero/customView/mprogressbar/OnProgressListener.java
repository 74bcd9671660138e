package com.lc.galdero.customView.mprogressbar;

/**
 * 进度条的回调
 */
public interface OnProgressListener {
    /** 手指按下开始拖动 */
    void moveStartProgress(float progress);

    /** 手指抬起 */
    void moveStopProgress(float progress);

    /** 由代码设置了进度 */
    void setDurProgress(float progress);

    /** 进度每次变化（拖动或动画中） */
    void durProgressChange(float progress);
}
