/*
 * Holds one rating band: its lower bound, a name and a color string. The chart reads the lower
 * limits of the second and last bands to stretch its Y range.
 */
package com.lc.galdero.customView.curvechartMark;

public class MarkLevelEntity {
    private float lowerLimit;
    private String leverName;
    private String color;

    public float getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(float lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public String getLeverName() {
        return leverName;
    }

    public void setLeverName(String leverName) {
        this.leverName = leverName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
