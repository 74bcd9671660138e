package com.lc.galdero.eventbus;

/**
 * Posted after an order is cancelled, received, deleted or paid.
 */
public class OrderOperateEvent {
    private String what;
    private String orderId;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
