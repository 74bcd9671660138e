/*
 * Request wrapper for submitting an order. Its one nested data object holds cart ids, address and
 * delivery ids, remarks, three usage flags, an exchange id, a payment type, a type string and a
 * coupon id. It only stores values. The nested object must be created through a wrapper instance
 * and attached with setData; until then, data and its printed form are null.
 */
package com.lc.galdero.net.netbean.order;

import java.util.List;

public class OrderSubmitReqDto {


    private OrderSubmitReqData data;

    public OrderSubmitReqData getData() {
        return data;
    }

    public void setData(OrderSubmitReqData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OrderSubmitReqDto{" +
                "data=" + data +
                '}';
    }

    /**
     * This is an inner class, not a static one, so instances hold a reference to their
     * OrderSubmitReqDto and are created with dto.new OrderSubmitReqData().
     */
    public class OrderSubmitReqData{

        /**
         * The list is held by reference, and the getter returns that same list object.
         */
        private List<String> shopingCartIds;

        private String shopingAddressId;

        private String deliveryId;

        private String remarks;

        /**
         * The Boolean flags are null, not false, until they are set, and unboxing a null flag
         * throws NullPointerException.
         */
        private Boolean fundUsable;

        private Boolean integralUsable;

        private Boolean couponUsable;

        private String exchangeId;

        /**
         * payType is a boxed Integer with no range check here, so 0, negative values and null all
         * pass through as given.
         */
        private Integer payType;

        /**
         * type is a plain String, separate from the Integer payType, and the two can be set
         * independently.
         */
        private String type;

        private String discountCouponId;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDiscountCouponId() {
            return discountCouponId;
        }

        public void setDiscountCouponId(String discountCouponId) {
            this.discountCouponId = discountCouponId;
        }

        public List<String> getShopingCartIds() {
            return shopingCartIds;
        }

        public void setShopingCartIds(List<String> shopingCartIds) {
            this.shopingCartIds = shopingCartIds;
        }

        public String getShopingAddressId() {
            return shopingAddressId;
        }

        public void setShopingAddressId(String shopingAddressId) {
            this.shopingAddressId = shopingAddressId;
        }

        public String getDeliveryId() {
            return deliveryId;
        }

        public void setDeliveryId(String deliveryId) {
            this.deliveryId = deliveryId;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public Boolean getFundUsable() {
            return fundUsable;
        }

        public void setFundUsable(Boolean fundUsable) {
            this.fundUsable = fundUsable;
        }

        public Boolean getIntegralUsable() {
            return integralUsable;
        }

        public void setIntegralUsable(Boolean integralUsable) {
            this.integralUsable = integralUsable;
        }

        public Boolean getCouponUsable() {
            return couponUsable;
        }

        public void setCouponUsable(Boolean couponUsable) {
            this.couponUsable = couponUsable;
        }

        public String getExchangeId() {
            return exchangeId;
        }

        public void setExchangeId(String exchangeId) {
            this.exchangeId = exchangeId;
        }

        public Integer getPayType() {
            return payType;
        }

        public void setPayType(Integer payType) {
            this.payType = payType;
        }

        @Override
        public String toString() {
            return "OrderSubmitReqData{" +
                    "shopingCartIds=" + shopingCartIds +
                    ", shopingAddressId='" + shopingAddressId + '\'' +
                    ", deliveryId='" + deliveryId + '\'' +
                    ", remarks='" + remarks + '\'' +
                    ", fundUsable=" + fundUsable +
                    ", integralUsable=" + integralUsable +
                    ", couponUsable=" + couponUsable +
                    ", exchangeId='" + exchangeId + '\'' +
                    ", payType=" + payType +
                    '}';
        }
    }

}
