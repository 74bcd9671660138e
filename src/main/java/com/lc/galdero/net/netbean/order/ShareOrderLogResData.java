/*
 * Gathers the state of one shared order. It holds ids for the share, the user and the order, the
 * user's info, the order money with a maximum and a current return amount, and start and end
 * times. It also holds several flags, a list of help log entries, the order itself, a rule
 * configuration object and two text fields. It holds data only, and no code links the money fields
 * or the times. toString prints all eighteen fields, with the nested user, help list, order and
 * rule objects printed through their own toString.
 */
package com.lc.galdero.net.netbean.order;

import com.lc.galdero.net.netbean.user.UserInfoResData;

import java.util.List;

public class ShareOrderLogResData {

    /**
     * ifCan and canHelp are separate Booleans, and this class does not derive one from the other;
     * either one can be null.
     */
    private Boolean ifCan;

    private String uuId;

    private String userId;

    private String orderId;

    private UserInfoResData userInfo;

    /**
     * The money values are Double, so sums of them carry binary floating-point rounding. Nothing
     * in this class keeps nowReturMoney at or below maxReturMoney.
     */
    private Double orderMoney;

    private Double maxReturMoney;

    private Double nowReturMoney;

    /**
     * shareTime and endTime are boxed Longs with no unit fixed in this class, and either can be
     * null.
     */
    private Long shareTime;

    private Long endTime;

    /**
     * The accessors are named getMine and setMine, so JavaBeans-style tools see a property called
     * mine while the field is isMine.
     */
    private Boolean isMine;

    private Boolean settlement;

    /**
     * The help list is held by reference and may be null or empty, and this class keeps those two
     * cases apart.
     */
    private List<ShareOrderHelpLog> helpList;

    private ShopingOrderResData order;

    private ActivityShareRuleConfigResData ruleConfigResData;

    /**
     * realmName and resultUrl are plain strings; no URL is built or validated here.
     */
    private String realmName;

    private String resultUrl;

    private Boolean canHelp;

    public Boolean getIfCan() {
        return ifCan;
    }

    public void setIfCan(Boolean ifCan) {
        this.ifCan = ifCan;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public UserInfoResData getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoResData userInfo) {
        this.userInfo = userInfo;
    }

    public Double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(Double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public Double getMaxReturMoney() {
        return maxReturMoney;
    }

    public void setMaxReturMoney(Double maxReturMoney) {
        this.maxReturMoney = maxReturMoney;
    }

    public Double getNowReturMoney() {
        return nowReturMoney;
    }

    public void setNowReturMoney(Double nowReturMoney) {
        this.nowReturMoney = nowReturMoney;
    }

    public Long getShareTime() {
        return shareTime;
    }

    public void setShareTime(Long shareTime) {
        this.shareTime = shareTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Boolean getMine() {
        return isMine;
    }

    public void setMine(Boolean mine) {
        isMine = mine;
    }

    public Boolean getSettlement() {
        return settlement;
    }

    public void setSettlement(Boolean settlement) {
        this.settlement = settlement;
    }

    public List<ShareOrderHelpLog> getHelpList() {
        return helpList;
    }

    public void setHelpList(List<ShareOrderHelpLog> helpList) {
        this.helpList = helpList;
    }

    public ShopingOrderResData getOrder() {
        return order;
    }

    public void setOrder(ShopingOrderResData order) {
        this.order = order;
    }

    public ActivityShareRuleConfigResData getRuleConfigResData() {
        return ruleConfigResData;
    }

    public void setRuleConfigResData(ActivityShareRuleConfigResData ruleConfigResData) {
        this.ruleConfigResData = ruleConfigResData;
    }

    public String getRealmName() {
        return realmName;
    }

    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public Boolean getCanHelp() {
        return canHelp;
    }

    public void setCanHelp(Boolean canHelp) {
        this.canHelp = canHelp;
    }

    @Override
    public String toString() {
        return "ShareOrderLogResData{" +
                "ifCan=" + ifCan +
                ", uuId='" + uuId + '\'' +
                ", userId='" + userId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", userInfo=" + userInfo +
                ", orderMoney=" + orderMoney +
                ", maxReturMoney=" + maxReturMoney +
                ", nowReturMoney=" + nowReturMoney +
                ", shareTime=" + shareTime +
                ", endTime=" + endTime +
                ", isMine=" + isMine +
                ", settlement=" + settlement +
                ", helpList=" + helpList +
                ", order=" + order +
                ", ruleConfigResData=" + ruleConfigResData +
                ", realmName='" + realmName + '\'' +
                ", resultUrl='" + resultUrl + '\'' +
                ", canHelp=" + canHelp +
                '}';
    }
}
