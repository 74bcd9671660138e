package com.lc.galdero.customView.curvechartMark;

/**
 * 带评级的曲线点：横轴文字、完整文字、数值、评级颜色
 */
public class MarkChartEntity {
    private String text;
    private String textWhole;
    private float value;
    private String color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextWhole() {
        return textWhole;
    }

    public void setTextWhole(String textWhole) {
        this.textWhole = textWhole;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
