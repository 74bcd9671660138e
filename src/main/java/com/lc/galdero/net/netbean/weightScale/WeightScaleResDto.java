/*
 * Holds the body indexes of the latest measurement as they are returned to the client. Nearly
 * every value is text, so callers must parse it before doing arithmetic. loseWeight is the only
 * nullable Double.
 */
package com.lc.galdero.net.netbean.weightScale;

/**
 * Body indexes of the last measure.
 */
public class WeightScaleResDto {

    /**
     * Kept as text rather than a number, so a value such as "62.5" must be parsed before it can be
     * compared with a goal.
     */
    private String currentWeight;
    /**
     * This is the only numeric field here. Being boxed, it stays null when unset, and this class
     * does not interpret its sign.
     */
    private Double loseWeight;
    /**
     * A count of days held as text; parse it, for example with Integer.parseInt, before using it
     * as a number.
     */
    private String intervalDays;
    /**
     * From fat through protein, these are the same nine indexes as in WeightScaleGoalEntity, but
     * held as Strings, so comparing one with its Double goal needs a parse first.
     */
    private String fat;
    private String water;
    private String muscle;
    private String calorie;
    private String skeleton;
    private String bodyAge;
    private String visceralFat;
    private String bmi;
    private String protein;

    public String getCurrentWeight() {
        return currentWeight;
    }

    public void setCurrentWeight(String currentWeight) {
        this.currentWeight = currentWeight;
    }

    public Double getLoseWeight() {
        return loseWeight;
    }

    public void setLoseWeight(Double loseWeight) {
        this.loseWeight = loseWeight;
    }

    public String getIntervalDays() {
        return intervalDays;
    }

    public void setIntervalDays(String intervalDays) {
        this.intervalDays = intervalDays;
    }

    public String getFat() {
        return fat;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getSkeleton() {
        return skeleton;
    }

    public void setSkeleton(String skeleton) {
        this.skeleton = skeleton;
    }

    public String getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(String bodyAge) {
        this.bodyAge = bodyAge;
    }

    public String getVisceralFat() {
        return visceralFat;
    }

    public void setVisceralFat(String visceralFat) {
        this.visceralFat = visceralFat;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }
}
