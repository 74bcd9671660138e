/*
 * Names one diet detail entry by detailId and gives its new amount as a primitive double, which is
 * 0.0 when unset.
 */
package com.lc.galdero.net.netbean.heat;

/**
 * New amount of a food.
 */
public class HeatUpdateNumReqDto {

    private String detailId;
    private double amount;

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
