/*
 * Describes a highlight area by its Shape, a float radius, an int round value and
 * HighlightOptions, with its bounds computed as a RectF from a given target View.
 */
package com.lc.galdero.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * 高亮区
 *
 *
 */
public interface HighLight {
    Shape getShape();

    float getRadius();

    RectF getRectF(View targetView);

    int getRound();

    HighlightOptions getOptions();

    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

}
