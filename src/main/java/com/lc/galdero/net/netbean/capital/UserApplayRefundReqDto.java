/*
 * Wraps one refund application in a data field whose type is a non-static inner class, so each
 * payload is bound to an enclosing dto instance. The caller builds the dto, creates the payload
 * through that dto, fills in its order id, type, reason, explanation and image ids, then passes it
 * to setData.
 */
package com.lc.galdero.net.netbean.capital;

import java.util.List;

/**
 * Refund application.
 */
public class UserApplayRefundReqDto {

    /**
     * Starts null, and setData is the only place it gets filled.
     */
    private UserApplayRefundReqData data;

    public UserApplayRefundReqData getData() {
        return data;
    }

    public void setData(UserApplayRefundReqData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, created as dto.new UserApplayRefundReqData().
     */
    public class UserApplayRefundReqData {

        private String orderId;
        /**
         * Primitive int, so a payload that never had its type set reads as 0.
         */
        private int type;
        private String refundReason;
        private String refundExplain;
        /**
         * The list reference is stored and returned as given, so later changes to the caller's
         * list show through this object.
         */
        private List<String> imgIds;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getRefundReason() {
            return refundReason;
        }

        public void setRefundReason(String refundReason) {
            this.refundReason = refundReason;
        }

        public String getRefundExplain() {
            return refundExplain;
        }

        public void setRefundExplain(String refundExplain) {
            this.refundExplain = refundExplain;
        }

        public List<String> getImgIds() {
            return imgIds;
        }

        public void setImgIds(List<String> imgIds) {
            this.imgIds = imgIds;
        }
    }
}
