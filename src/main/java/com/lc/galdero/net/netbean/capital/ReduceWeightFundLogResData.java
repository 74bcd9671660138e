/*
 * Carries one fund log entry with an id, a weight figure, a money amount, a time and a count, and
 * every accessor only reads or writes its own field.
 */
package com.lc.galdero.net.netbean.capital;

/**
 * One weight-loss fund.
 */
public class ReduceWeightFundLogResData {

    private String uuId;
    /**
     * Boxed Double, like money below, so an absent value stays null, and unboxing it to a double
     * throws NullPointerException.
     */
    private Double loseWeight;
    private Double money;
    /**
     * inTime is a primitive long, so an entry that never had it set reads as 0 rather than null,
     * unlike the boxed fields around it.
     */
    private long inTime;
    private Integer count;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public Double getLoseWeight() {
        return loseWeight;
    }

    public void setLoseWeight(Double loseWeight) {
        this.loseWeight = loseWeight;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
