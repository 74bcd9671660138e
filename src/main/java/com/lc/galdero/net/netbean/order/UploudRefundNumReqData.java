/*
 * Pairs an order id with the express number of its refund shipment, both stored as plain strings
 * without checks.
 */
package com.lc.galdero.net.netbean.order;

/**
 * Express number of a refund.
 */
public class UploudRefundNumReqData {

    private String orderId;
    private String refundNum;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(String refundNum) {
        this.refundNum = refundNum;
    }
}
