/*
 * Describes a user-defined food: its name, amount and unit, its heat and four nutrient amounts
 * (fat, carbohydrate, dietary fiber, protein), and a picture. Every value, the numbers included,
 * is a String, so parsing and validation are left to whoever builds or reads the object.
 */
package com.lc.galdero.net.netbean.heat;

/**
 * Custom food material.
 */
public class HeatDefinedEntity {

    private String foodName;
    private String amount;
    private String unit;
    /**
     * HeatDefinedResData carries only name, amount, unit, heat and picture plus a uuId, so the
     * fat, carbohydrate, dietaryFiber and protein set here have no counterpart in that class.
     */
    private String heat;
    private String fat;
    private String carbohydrate;
    private String dietaryFiber;
    private String protein;
    private String picture;

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getHeat() {
        return heat;
    }

    public void setHeat(String heat) {
        this.heat = heat;
    }

    public String getFat() {
        return fat;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public String getCarbohydrate() {
        return carbohydrate;
    }

    public void setCarbohydrate(String carbohydrate) {
        this.carbohydrate = carbohydrate;
    }

    public String getDietaryFiber() {
        return dietaryFiber;
    }

    public void setDietaryFiber(String dietaryFiber) {
        this.dietaryFiber = dietaryFiber;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
