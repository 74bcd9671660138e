/*
 * Describes one food recorded in a meal: foodId and materialId, a type code, name, picture, heat
 * text, amount with its unit and unitAmount, a webUrl and a status. It is Serializable and matches
 * MealMaterialCheckedEntity field for field, but with boxed types that allow null.
 */
package com.lc.galdero.net.netbean.heat;

import java.io.Serializable;

/**
 * Food of a meal.
 */
public class HeatFoodEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String foodId;
    private String materialId;
    /**
     * Boxed, so besides 0 and 1 it can be null; check for null before unboxing or comparing with
     * ==.
     */
    private Integer type;//0: food material, 1: custom
    private String foodName;
    private String picture;
    private String heat;
    private Double amount;
    private String unit;
    /**
     * Integer here but double in MealMaterialCheckedEntity.unitNumber, so a value such as 2.5
     * cannot be stored in this field without rounding.
     */
    private Integer unitAmount;
    private String webUrl;
    private Integer status;

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getHeat() {
        return heat;
    }

    public void setHeat(String heat) {
        this.heat = heat;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getUnitAmount() {
        return unitAmount;
    }

    public void setUnitAmount(Integer unitAmount) {
        this.unitAmount = unitAmount;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
