/*
 * Extends BaseResDto and adds a list of coupon entries, each a static nested bean with an id, a
 * face value, a money amount, and a start and an end time. The list is null until setData is
 * called, so callers must check it before iterating.
 */
package com.lc.galdero.net.netbean.coupons;

import com.lc.galdero.net.netbean.BaseResDto;

import java.util.List;

/**
 * Free coupons that can be received.
 */
public class FreeDiscountCouponListResDto extends BaseResDto {

    /**
     * Stored and returned by reference, not copied.
     */
    private List<FreeDiscountCouponListResData> data;

    public List<FreeDiscountCouponListResData> getData() {
        return data;
    }

    public void setData(List<FreeDiscountCouponListResData> data) {
        this.data = data;
    }

    /**
     * Static, so entries can be built without an enclosing response object.
     */
    public static class FreeDiscountCouponListResData {

        private String uuId;
        /**
         * faceValue and money are primitive ints here, while the other coupon beans hold money as
         * a boxed Integer.
         */
        private int faceValue;
        private int money;
        /**
         * Both times are primitive longs and read as 0 when unset.
         */
        private long startTime;
        private long endTime;

        public String getUuId() {
            return uuId;
        }

        public void setUuId(String uuId) {
            this.uuId = uuId;
        }

        public int getFaceValue() {
            return faceValue;
        }

        public void setFaceValue(int faceValue) {
            this.faceValue = faceValue;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
