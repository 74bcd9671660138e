/*
 * Single callback that is handed the Canvas and the RectF of a highlight area after it is drawn.
 */
package com.lc.galdero.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 高亮区域绘制完监听器
 *
 *
 */
public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
