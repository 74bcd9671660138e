/*
 * Describes one coupon through two ids, a type, a use state, a face value, money, points, details
 * and a validity window. It implements Serializable, so a whole instance can be written out and
 * read back as one object.
 */
package com.lc.galdero.net.netbean.coupons;

import java.io.Serializable;

/**
 * Coupon.
 */
public class GetDiscountCouponListResData implements Serializable {

    /**
     * Fixed at 1 so that a serialized form stays readable after compatible field changes; changing
     * it makes previously serialized objects fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String discountCouponId;
    private String exchangeId;
    private int type;
    /**
     * Primitive int, so an instance that is never given a state reads as 0, the usable state in
     * the note.
     */
    private int isUse;//-1: not chosen, 0: usable, 1: used
    private int faceValue;
    /**
     * money and integral are boxed Integer values that stay null when absent; unboxing either one
     * to an int without a check throws.
     */
    private Integer money;
    private Integer integral;
    private String details;
    /**
     * Both times are primitive longs and read as 0 when unset; nothing here checks that startTime
     * comes before endTime.
     */
    private long startTime;
    private long endTime;

    public String getDiscountCouponId() {
        return discountCouponId;
    }

    public void setDiscountCouponId(String discountCouponId) {
        this.discountCouponId = discountCouponId;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public int getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(int faceValue) {
        this.faceValue = faceValue;
    }

    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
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
