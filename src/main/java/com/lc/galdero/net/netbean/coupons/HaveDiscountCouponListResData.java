/*
 * Holds a coupon's type, face value, money, details and validity times; unlike
 * GetDiscountCouponListResData it has no ids and no use state.
 */
package com.lc.galdero.net.netbean.coupons;

/**
 * Coupon in the wallet.
 */
public class HaveDiscountCouponListResData {

    private int type;
    /**
     * Both amounts are boxed Integer values and stay null when absent.
     */
    private Integer faceValue;
    private Integer money;
    private String details;
    /**
     * Both times are primitive longs and read as 0 when unset; nothing here checks that startTime
     * comes before endTime.
     */
    private long startTime;
    private long endTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(Integer faceValue) {
        this.faceValue = faceValue;
    }

    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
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
