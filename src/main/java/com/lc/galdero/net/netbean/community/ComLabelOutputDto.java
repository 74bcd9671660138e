/*
 * Holds a label name and its background color, with the color kept as an unparsed string.
 */
package com.lc.galdero.net.netbean.community;

/**
 * Label of a dynamic.
 */
public class ComLabelOutputDto {

    private String labelName;
    private String bgColor;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
