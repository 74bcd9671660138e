/*
 * Request wrapper for refreshing an order. Its one nested data object holds cart ids, a quantity,
 * address and delivery ids, three usage flags, an exchange id, a type string and a coupon id. It
 * is a plain holder: nothing here computes or checks values, so whatever combination is set is
 * what the object carries. toString on the wrapper prints the data object with all ten fields.
 */
package com.lc.galdero.net.netbean.order;

import java.util.List;

public class OrderRefreshReqDto {

    private OrderRefreshReqData data;

    public OrderRefreshReqData getData() {
        return data;
    }

    public void setData(OrderRefreshReqData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OrderRefreshReqDto{" +
                "data=" + data +
                '}';
    }

    /**
     * This is a non-static inner class, so it is built from an existing wrapper with dto.new
     * OrderRefreshReqData() and then passed to setData.
     */
    public class OrderRefreshReqData {

        /**
         * The cart id list is held by reference, so changing the list after setting it also
         * changes this request.
         */
        private List<String> shopingCartIds;

        /**
         * purchaseQuantity exists here but not in OrderSubmitReqData, which adds remarks and
         * payType instead. The remaining nine fields match by name and type, so values can be
         * copied across one by one.
         */
        private Integer purchaseQuantity;

        private String shopingAddressId;

        private String deliveryId;

        /**
         * The three usage flags are Boolean, so each can be true, false or null. Code that
         * compares them with equals treats null differently from false, and unboxing a null flag
         * throws NullPointerException.
         */
        private Boolean fundUsable;

        private Boolean integralUsable;

        private Boolean couponUsable;

        private String exchangeId;

        /**
         * type is free text, not an enum, and no set of allowed values is enforced here.
         */
        private String type;

        private String discountCouponId;

        public List<String> getShopingCartIds() {
            return shopingCartIds;
        }

        public void setShopingCartIds(List<String> shopingCartIds) {
            this.shopingCartIds = shopingCartIds;
        }

        public Integer getPurchaseQuantity() {
            return purchaseQuantity;
        }

        public void setPurchaseQuantity(Integer purchaseQuantity) {
            this.purchaseQuantity = purchaseQuantity;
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

        @Override
        public String toString() {
            return "OrderRefreshReqData{" +
                    "shopingCartIds=" + shopingCartIds +
                    ", purchaseQuantity=" + purchaseQuantity +
                    ", shopingAddressId='" + shopingAddressId + '\'' +
                    ", deliveryId='" + deliveryId + '\'' +
                    ", fundUsable=" + fundUsable +
                    ", integralUsable=" + integralUsable +
                    ", couponUsable=" + couponUsable +
                    ", exchangeId='" + exchangeId + '\'' +
                    ", type='" + type + '\'' +
                    ", discountCouponId='" + discountCouponId + '\'' +
                    '}';
        }
    }
}
