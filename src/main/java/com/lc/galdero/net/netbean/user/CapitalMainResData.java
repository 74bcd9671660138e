/*
 * Holds the funds summary returned for the current user: cash and fund balances, each paired with
 * a usable flag, the usable point count with its money value, and a list of deduction coupons. It
 * has no logic of its own. Callers fill and read it through the getters and setters, and toString
 * prints every field for logging.
 */
package com.lc.galdero.net.netbean.user;

import com.lc.galdero.net.netbean.coupons.GetDiscountCouponListResData;

import java.io.Serializable;
import java.util.List;

/**
 * 我的资金明细 返回Data
 */

public class CapitalMainResData implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 现金账户 可使用
     */
    private Boolean moneyUsable = false;
    /**
     * 现金账户
     */
    private Double money;
    /**
     * 基金账户 可使用
     */
    private Boolean fundUsable = false;
    /**
     * 基金
     */
    private Double fund;
    /**
     * 是否可使用积分
     */
    private Boolean integralUsable;
    /**
     * 积分 (可用)
     */
    private Integer integral;
    /**
     * 积分钱数(可用)
     */
    private Double integralMoney;
    /**
     * 抵扣券
     */
    private List<GetDiscountCouponListResData> couponList;



    public Boolean getMoneyUsable() {
        return moneyUsable;
    }

    public void setMoneyUsable(Boolean moneyUsable) {
        this.moneyUsable = moneyUsable;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Boolean getFundUsable() {
        return fundUsable;
    }

    public void setFundUsable(Boolean fundUsable) {
        this.fundUsable = fundUsable;
    }

    public Double getFund() {
        return fund;
    }

    public void setFund(Double fund) {
        this.fund = fund;
    }

    /**
     * Unlike the money and fund flags, integralUsable has no initial value, so this returns null
     * until it is set; unboxing it directly in an if statement throws NullPointerException.
     */
    public Boolean getIntegralUsable() {
        return integralUsable;
    }

    public void setIntegralUsable(Boolean integralUsable) {
        this.integralUsable = integralUsable;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public Double getIntegralMoney() {
        return integralMoney;
    }

    public void setIntegralMoney(Double integralMoney) {
        this.integralMoney = integralMoney;
    }

    /**
     * Returns the stored list reference, so changes a caller makes to it show up in this object,
     * and it is null if never set. Java serialization of this object also writes each element, so
     * the elements must be serializable.
     */
    public List<GetDiscountCouponListResData> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<GetDiscountCouponListResData> couponList) {
        this.couponList = couponList;
    }

    @Override
    public String toString() {
        return "CapitalMainResData{" +
                "moneyUsable=" + moneyUsable +
                ", money=" + money +
                ", fundUsable=" + fundUsable +
                ", fund=" + fund +
                ", integralUsable=" + integralUsable +
                ", integral=" + integral +
                ", integralMoney=" + integralMoney +
                ", couponList=" + couponList +
                '}';
    }
}
