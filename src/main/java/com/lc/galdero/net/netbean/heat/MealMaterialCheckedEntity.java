/*
 * Holds one food picked for a meal, with ids, a type code, name, image URL, heat text, amount,
 * unit and unit amount, web URL and status. It is Serializable and carries the same data as
 * HeatFoodEntity, but type, number and unitNumber are primitives, so they read 0 rather than null
 * when unset.
 */
package com.lc.galdero.net.netbean.heat;

import java.io.Serializable;

/**
 * Chosen food of a meal.
 */
public class MealMaterialCheckedEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String materialId;
    private int type;//0: food material, 1: custom
    private String name;
    private String imageUrl;
    private String hot;
    /**
     * A float, while HeatFoodEntity.amount is a Double, so copying that amount here needs a
     * narrowing cast that may drop precision.
     */
    private float number;
    private String unit;
    /**
     * A double here but an Integer in HeatFoodEntity.unitAmount; a value like 2.5 survives here
     * but not when copied back.
     */
    private double unitNumber;
    private String webUrl;
    private Integer status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        this.number = number;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(double unitNumber) {
        this.unitNumber = unitNumber;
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
