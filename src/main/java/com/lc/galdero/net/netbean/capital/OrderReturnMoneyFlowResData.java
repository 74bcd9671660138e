/*
 * Reply bean for one order cashback: the order number, a date as a primitive long that defaults to
 * 0, and a boxed Double amount that can be null when no value was set.
 */
package com.lc.galdero.net.netbean.capital;

/**
 * One order cashback.
 */
public class OrderReturnMoneyFlowResData {

    private String orderNo;
    private long changeDate;
    private Double changeQuantity;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(long changeDate) {
        this.changeDate = changeDate;
    }

    public Double getChangeQuantity() {
        return changeQuantity;
    }

    public void setChangeQuantity(Double changeQuantity) {
        this.changeQuantity = changeQuantity;
    }
}
