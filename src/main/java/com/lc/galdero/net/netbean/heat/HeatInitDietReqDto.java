/*
 * One food entry of a diet request: a type code, the food id and the eaten amount as a double.
 */
package com.lc.galdero.net.netbean.heat;

/**
 * Food of a diet request.
 */
public class HeatInitDietReqDto {

    /**
     * Primitive, so an unset type is sent as 0.
     */
    private int type;
    private String foodId;
    private double amount;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
