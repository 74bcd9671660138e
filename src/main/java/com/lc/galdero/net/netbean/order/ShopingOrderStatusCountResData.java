/*
 * Gives the number of orders for one pair of status and refund status.
 */
package com.lc.galdero.net.netbean.order;

/**
 * Number of orders in a status.
 */
public class ShopingOrderStatusCountResData {

    private Integer status;
    /**
     * The status and refundStatus fields are wrappers and may be null, while count is a primitive
     * that reads 0 when unset.
     */
    private Integer refundStatus;
    private int count;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
