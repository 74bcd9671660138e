/*
 * Immutable pair of float coordinates, set once in the constructor and only read afterwards.
 */
package com.lc.galdero.customView;

/**
 * 曲线图上的一个点（CurveTrendView 的 pointList 里的项）
 */
public class CurvePoint {
    private float xValue;
    private float yValue;

    public CurvePoint(float xValue, float yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    public float getXValue() {
        return xValue;
    }

    public float getYValue() {
        return yValue;
    }
}
