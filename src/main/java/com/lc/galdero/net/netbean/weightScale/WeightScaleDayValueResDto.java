/*
 * Holds one day's value of a body index: the date kept as text and a nullable Double value.
 */
package com.lc.galdero.net.netbean.weightScale;

/**
 * Value of a body index on a day.
 */
public class WeightScaleDayValueResDto {

    private String date;
    private Double value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
