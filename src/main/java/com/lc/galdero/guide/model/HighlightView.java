package com.lc.galdero.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * 以View为目标的高亮区
 */
public class HighlightView implements HighLight {
    private View mHole;
    private Shape shape;
    private int round;
    private int padding;
    private HighlightOptions options;

    public HighlightView(View mHole, Shape shape, int round, int padding, HighlightOptions options) {
        this.mHole = mHole;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    /**
     * Radius of a CIRCLE highlight: half the longer side of the view plus the padding.
     */
    @Override
    public float getRadius() {
        return Math.max(mHole.getWidth() / 2f, mHole.getHeight() / 2f) + padding;
    }

    /**
     * Bounds of the highlighted view, in the coordinates of the guide layer (targetView), grown
     * by the padding on every side.
     */
    @Override
    public RectF getRectF(View targetView) {
        int[] holeLocation = new int[2];
        mHole.getLocationInWindow(holeLocation);
        int[] layerLocation = new int[2];
        targetView.getLocationInWindow(layerLocation);
        RectF rectF = new RectF();
        rectF.left = holeLocation[0] - layerLocation[0] - padding;
        rectF.top = holeLocation[1] - layerLocation[1] - padding;
        rectF.right = rectF.left + mHole.getWidth() + padding * 2;
        rectF.bottom = rectF.top + mHole.getHeight() + padding * 2;
        return rectF;
    }

    @Override
    public int getRound() {
        return round;
    }

    @Override
    public HighlightOptions getOptions() {
        return options;
    }
}
