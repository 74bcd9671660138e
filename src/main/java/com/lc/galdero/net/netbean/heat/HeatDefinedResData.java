/*
 * A user-defined food with a uuId, holding name, amount, unit, heat and picture as strings.
 */
package com.lc.galdero.net.netbean.heat;

/**
 * Custom food material.
 */
public class HeatDefinedResData {

    /**
     * The uuId is what sets this apart from HeatDefinedEntity, whose other fields it partly
     * mirrors; code turning one into the other must copy each shared field by name and supply or
     * drop the id itself.
     */
    private String uuId;
    private String foodName;
    private String amount;
    private String unit;
    private String heat;
    private String picture;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
