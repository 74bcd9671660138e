/*
 * Nutrient figures for a diet: protein, fat and carbohydrate as Float and heat as Double, each
 * null when the value is absent.
 */
package com.lc.galdero.net.netbean.heat;

import java.io.Serializable;

/**
 * Nutrient rates of a diet.
 */
public class HeatInitDietResDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Float keeps about seven significant digits, so a value like 12.345678 loses precision here,
     * while heat, a Double, keeps it.
     */
    private Float protein;
    private Float fat;
    private Float carbohydrate;
    private Double heat;

    public Float getProtein() {
        return protein;
    }

    public void setProtein(Float protein) {
        this.protein = protein;
    }

    public Float getFat() {
        return fat;
    }

    public void setFat(Float fat) {
        this.fat = fat;
    }

    public Float getCarbohydrate() {
        return carbohydrate;
    }

    public void setCarbohydrate(Float carbohydrate) {
        this.carbohydrate = carbohydrate;
    }

    public Double getHeat() {
        return heat;
    }

    public void setHeat(Double heat) {
        this.heat = heat;
    }
}
