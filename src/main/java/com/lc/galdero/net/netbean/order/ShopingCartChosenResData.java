/*
 * Holds the payable amount of the chosen cart goods as a Double, which stays null until set.
 */
package com.lc.galdero.net.netbean.order;

/**
 * Amount of the chosen cart goods.
 */
public class ShopingCartChosenResData {

    private Double payableAmount;

    public Double getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(Double payableAmount) {
        this.payableAmount = payableAmount;
    }
}
