/*
 * Holds one scale reading, weight and resistance, as primitive doubles that read 0.0 when never
 * set; no units or ranges are checked here.
 */
package com.lc.galdero.net.netbean.weightScale;

/**
 * Weight and resistance measured by the scale.
 */
public class WeightScaleCalculateReqDto {

    private double weight;
    private double resistance;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getResistance() {
        return resistance;
    }

    public void setResistance(double resistance) {
        this.resistance = resistance;
    }
}
