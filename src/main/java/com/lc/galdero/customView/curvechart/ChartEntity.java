package com.lc.galdero.customView.curvechart;

/**
 * 曲线上的一个点：横轴文字和数值
 */
public class ChartEntity {
    private String text;
    private float value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
