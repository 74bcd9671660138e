/*
 * Carries a goal for each of nine body indexes. Every field is a boxed Double, so a goal that was
 * never set stays null rather than 0.0. WeightScaleStandardGoalResDto returns one of these
 * alongside the standard bands.
 */
package com.lc.galdero.net.netbean.weightScale;

/**
 * Body index goals.
 */
public class WeightScaleGoalEntity {

    /**
     * All nine fields have the same shape: each goal is read and written through its own getter
     * and setter, with no check on range or sign.
     */
    private Double fat;
    private Double water;
    private Double muscle;
    private Double calorie;
    private Double skeleton;
    private Double bodyAge;
    private Double visceralFat;
    /**
     * Ratio-type indexes such as bmi are stored exactly as given; no unit conversion or rounding
     * is applied in this class.
     */
    private Double bmi;
    private Double protein;

    public Double getFat() {
        return fat;
    }

    public void setFat(Double fat) {
        this.fat = fat;
    }

    public Double getWater() {
        return water;
    }

    public void setWater(Double water) {
        this.water = water;
    }

    public Double getMuscle() {
        return muscle;
    }

    public void setMuscle(Double muscle) {
        this.muscle = muscle;
    }

    public Double getCalorie() {
        return calorie;
    }

    public void setCalorie(Double calorie) {
        this.calorie = calorie;
    }

    public Double getSkeleton() {
        return skeleton;
    }

    public void setSkeleton(Double skeleton) {
        this.skeleton = skeleton;
    }

    public Double getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(Double bodyAge) {
        this.bodyAge = bodyAge;
    }

    public Double getVisceralFat() {
        return visceralFat;
    }

    public void setVisceralFat(Double visceralFat) {
        this.visceralFat = visceralFat;
    }

    public Double getBmi() {
        return bmi;
    }

    public void setBmi(Double bmi) {
        this.bmi = bmi;
    }

    public Double getProtein() {
        return protein;
    }

    public void setProtein(Double protein) {
        this.protein = protein;
    }
}
