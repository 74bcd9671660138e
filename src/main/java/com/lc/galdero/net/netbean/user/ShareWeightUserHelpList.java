/*
 * Describes one person who helped a weight-loss fund: avatar url, nickname, time, amount and a
 * new-user flag.
 */
package com.lc.galdero.net.netbean.user;

/**
 * One helper of a weight-loss fund.
 */
public class ShareWeightUserHelpList {

    private String headUrl;
    /**
     * Spelled nickname here but nickName in ShareOrderHelpLog, so the getter names differ between
     * the two helper classes.
     */
    private String nickname;
    private long time;
    /**
     * This is a Double wrapper, null until set, while time is a primitive long that reads 0.
     */
    private Double helpMoney;
    private int isNewUser;//1: new user

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Double getHelpMoney() {
        return helpMoney;
    }

    public void setHelpMoney(Double helpMoney) {
        this.helpMoney = helpMoney;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }
}
