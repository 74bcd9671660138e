/*
 * One commission log entry: the avatar and nickname of the related user, a money amount, an order
 * status code and an inTime value.
 */
package com.lc.galdero.net.netbean.distribution;

/**
 * One resell commission.
 */
public class DistributionLogListResData {

    private String headUrl;
    private String nickName;
    /**
     * Boxed Double, so a missing amount is null; code that formats or sums it must check for null
     * first.
     */
    private Double money;
    /**
     * Primitive int and long fields read 0 when a value was never set.
     */
    private int orderStatus;
    private long inTime;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }
}
