/*
 * Carries an order id and a cancel reason inside a nested data object that is set on the dto. Each
 * data object keeps a hidden reference to the dto instance it was created from, which need not be
 * the one it is later set on.
 */
package com.lc.galdero.net.netbean.order;

/**
 * Order cancel.
 */
public class OrderCancelReqDto {

    private OrderCancelReqData data;

    public OrderCancelReqData getData() {
        return data;
    }

    public void setData(OrderCancelReqData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, created as dto.new OrderCancelReqData().
     */
    public class OrderCancelReqData {

        private String orderId;
        private String cancelReason;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public void setCancelReason(String cancelReason) {
            this.cancelReason = cancelReason;
        }
    }
}
