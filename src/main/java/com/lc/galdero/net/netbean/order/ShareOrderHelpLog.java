/*
 * Records one person who helped a shared order: avatar url, nickname, help time and amount.
 */
package com.lc.galdero.net.netbean.order;

/**
 * One helper of a shared order.
 */
public class ShareOrderHelpLog {

    private String headUrl;
    private String nickName;
    /**
     * This is a primitive long, so an unset time reads as 0; this class fixes no unit.
     */
    private long helpTime;
    /**
     * This is a Double wrapper, so an unset amount stays null, and callers that unbox it must
     * check first.
     */
    private Double helpMoney;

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

    public long getHelpTime() {
        return helpTime;
    }

    public void setHelpTime(long helpTime) {
        this.helpTime = helpTime;
    }

    public Double getHelpMoney() {
        return helpMoney;
    }

    public void setHelpMoney(Double helpMoney) {
        this.helpMoney = helpMoney;
    }
}
