/*
 * Holds what a share page shows about a user's weight-loss fund: log id, avatar, nickname, weight
 * lost, money amounts, revival flag, refresh deadline, whether the viewer was helped and is the
 * owner, and rule-page parameters. It is a plain bean with accessors and a toString that prints
 * every field, including the nested param object.
 */
package com.lc.galdero.net.netbean.user;

import com.lc.galdero.net.netbean.order.ActivityShareRuleConfigResData;

/**
 * 分享 页面信息
 */

public class ShareWeightDetailsData {


    /**
     * 基金日志表主键
     */
    private String reduceWeightFundLogId;
    /**
     * 用户 头像
     */
    private String headUrl;
    /**
     * 用户 昵称
     */
    private String nickname;

    /**
     * 已减重
     */
    private Double loseWeight;
    /**
     * 新用户 最高 可领取
     */
    private Double newUserMaxMoney;
    /**
     *现有 基金钱数
     */
    private Double baseFund;
    /**
     *助力 领取钱数
     */
    private Double helpmMoney;
    /**
     * 是否复活： 0：否 1：是
     */
    private Integer isBaseFund;
    /**
     * 刷新截止时间（副本：下一期刷新时间），单位毫秒
     */
    private Long endTime;


    /**
     * 被分享的 用户 是否 帮助过 目前登录者
     */
    private Boolean isHelp = false;
    /**
     * 是否为 当前登录者 ，传给 H5 所用
     */
    private Boolean isSelf = false;


    /**
     * 跳转声明页 跳转参数
     */
    private ActivityShareRuleConfigResData param;


    public String getReduceWeightFundLogId() {
        return reduceWeightFundLogId;
    }

    public void setReduceWeightFundLogId(String reduceWeightFundLogId) {
        this.reduceWeightFundLogId = reduceWeightFundLogId;
    }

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

    public Double getLoseWeight() {
        return loseWeight;
    }

    public void setLoseWeight(Double loseWeight) {
        this.loseWeight = loseWeight;
    }

    public Double getNewUserMaxMoney() {
        return newUserMaxMoney;
    }

    public void setNewUserMaxMoney(Double newUserMaxMoney) {
        this.newUserMaxMoney = newUserMaxMoney;
    }

    public Double getBaseFund() {
        return baseFund;
    }

    public void setBaseFund(Double baseFund) {
        this.baseFund = baseFund;
    }

    public Double getHelpmMoney() {
        return helpmMoney;
    }

    public void setHelpmMoney(Double helpmMoney) {
        this.helpmMoney = helpmMoney;
    }

    /**
     * Returns the Integer as stored, and null is possible, so compare with equals(1) rather than
     * unboxing.
     */
    public Integer getIsBaseFund() {
        return isBaseFund;
    }

    public void setIsBaseFund(Integer isBaseFund) {
        this.isBaseFund = isBaseFund;
    }

    /**
     * Returns null when never set, so unboxing it for a countdown throws NullPointerException.
     */
    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * The accessor names drop the "is" prefix, so JavaBeans-style tools see a property named help,
     * while the field and toString use isHelp. The field starts as false rather than null.
     */
    public Boolean getHelp() {
        return isHelp;
    }

    public void setHelp(Boolean help) {
        isHelp = help;
    }

    /**
     * Named the same way as getHelp: tools see the property as self and the field is isSelf. It
     * defaults to false, but setSelf(null) makes it null.
     */
    public Boolean getSelf() {
        return isSelf;
    }

    public void setSelf(Boolean self) {
        isSelf = self;
    }

    /**
     * Returns the nested rule-parameter object itself, or null if none was set; toString prints it
     * through that object's own toString.
     */
    public ActivityShareRuleConfigResData getParam() {
        return param;
    }

    public void setParam(ActivityShareRuleConfigResData param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return "ShareWeightDetailsData{" +
                "reduceWeightFundLogId='" + reduceWeightFundLogId + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", loseWeight=" + loseWeight +
                ", newUserMaxMoney=" + newUserMaxMoney +
                ", baseFund=" + baseFund +
                ", helpmMoney=" + helpmMoney +
                ", isBaseFund=" + isBaseFund +
                ", endTime=" + endTime +
                ", isHelp=" + isHelp +
                ", isSelf=" + isSelf +
                ", param=" + param +
                '}';
    }
}
