/*
 * Exchange-log requests are built as plain data: the caller makes the outer object, then creates
 * the inner AddExchangeLogReqData through that instance and stores it with setData. No method
 * validates or transforms anything, and each getter returns the field as last set, or null before
 * that.
 */
package com.lc.galdero.net.netbean.coupons;

/**
 * Request holding galderoToken beside a nested AddExchangeLogReqData. toString includes galderoToken
 * verbatim.
 */
public class AddExchangeLogReqDto {
    private String galderoToken;
    private AddExchangeLogReqData data;

    public String getGalderoToken() {
        return galderoToken;
    }

    public void setGalderoToken(String galderoToken) {
        this.galderoToken = galderoToken;
    }

    public AddExchangeLogReqData getData() {
        return data;
    }

    public void setData(AddExchangeLogReqData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AddExchangeLogReqDto{" +
                "galderoToken='" + galderoToken + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing AddExchangeLogReqDto and
     * must be created as outer.new AddExchangeLogReqData().
     */
    public class AddExchangeLogReqData {
        /**
         * Primitive int, so an unset type reads as 0, never null.
         */
        private int type;
        private String discountCoupon;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDiscountCoupon() {
            return discountCoupon;
        }

        public void setDiscountCoupon(String discountCoupon) {
            this.discountCoupon = discountCoupon;
        }

        /**
         * Null discountCoupon prints as null inside the quotes.
         */
        @Override
        public String toString() {
            return "AddExchangeLogReqData{" +
                    "type=" + type +
                    ", discountCoupon='" + discountCoupon + '\'' +
                    '}';
        }
    }
}
