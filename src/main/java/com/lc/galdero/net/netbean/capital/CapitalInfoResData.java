/*
 * Flat holder of an account's capital figures: balances, withdrawals, distribution amounts, fund
 * and integral totals, and daily changes, each with a plain getter and setter. Amounts are boxed
 * Double and the two integral counts are boxed Integer, so any field left unset stays null.
 * Nothing links the fields: for example, sumHaveIntegral is not computed from integral or
 * sumConsumeIntegral, and the class never checks that totals match their parts.
 */
package com.lc.galdero.net.netbean.capital;

/**
 * No constructor is declared, so the implicit one leaves all nineteen fields null until a setter
 * or a deserializer fills them.
 */
public class CapitalInfoResData{
    private Double balanceConsumeSum;//使用余额总计
    private Double balanceWithdrawSum;  //提现总计
    private Double distributionMoney; //分销余额
    private Double distributionWithdraw; //分销提现金额
    /**
     * These three fields carry no inline note; their meaning rests entirely on how callers set and
     * read them.
     */
    private Double frozenCapital;
    private Double money;
    private Double fund;
    /**
     * This field is an Integer, while sumHaveIntegral and sumConsumeIntegral are Double, so moving
     * a value between them needs an explicit conversion, for example integral 120 against
     * sumHaveIntegral 120.0.
     */
    private Integer  integral; //积分
    private Double orderReturnMoney;   //订单返还
    private Double returnMoney;  //可退款
    private Double sumConsumeFund; //累计消费福币
    private Double sumConsumeIntegral; //累计消费积分
    private Double sumHaveFund;//福币总数
    private Double sumHaveIntegral;  //积分总数
    /**
     * The yesterday and today figures are separate stored fields and are not derived from the
     * cumulative totals above.
     */
    private Double fundInYesterday;//前一天福币收益
    private Double fundOutYesterday;//前一天福币消费
    private Integer integralToday;//当天积分
    private Double distributionYesterday;//前一天分享收益
    private Double distributionTotal;//总分享收益
    /**
     * Getters return the stored boxed value as it is; assigning a null result to a primitive, as
     * in double d = getMoney(), throws NullPointerException.
     */
    public Double getBalanceConsumeSum() {
        return balanceConsumeSum;
    }

    public void setBalanceConsumeSum(Double balanceConsumeSum) {
        this.balanceConsumeSum = balanceConsumeSum;
    }

    public Double getBalanceWithdrawSum() {
        return balanceWithdrawSum;
    }

    public void setBalanceWithdrawSum(Double balanceWithdrawSum) {
        this.balanceWithdrawSum = balanceWithdrawSum;
    }

    public Double getDistributionMoney() {
        return distributionMoney;
    }

    public void setDistributionMoney(Double distributionMoney) {
        this.distributionMoney = distributionMoney;
    }

    public Double getDistributionWithdraw() {
        return distributionWithdraw;
    }

    public void setDistributionWithdraw(Double distributionWithdraw) {
        this.distributionWithdraw = distributionWithdraw;
    }

    public Double getFrozenCapital() {
        return frozenCapital;
    }

    public void setFrozenCapital(Double frozenCapital) {
        this.frozenCapital = frozenCapital;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getFund() {
        return fund;
    }

    public void setFund(Double fund) {
        this.fund = fund;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public Double getOrderReturnMoney() {
        return orderReturnMoney;
    }

    public void setOrderReturnMoney(Double orderReturnMoney) {
        this.orderReturnMoney = orderReturnMoney;
    }

    public Double getReturnMoney() {
        return returnMoney;
    }

    public void setReturnMoney(Double returnMoney) {
        this.returnMoney = returnMoney;
    }

    public Double getSumConsumeFund() {
        return sumConsumeFund;
    }

    public void setSumConsumeFund(Double sumConsumeFund) {
        this.sumConsumeFund = sumConsumeFund;
    }

    public Double getSumConsumeIntegral() {
        return sumConsumeIntegral;
    }

    public void setSumConsumeIntegral(Double sumConsumeIntegral) {
        this.sumConsumeIntegral = sumConsumeIntegral;
    }

    public Double getSumHaveFund() {
        return sumHaveFund;
    }

    public void setSumHaveFund(Double sumHaveFund) {
        this.sumHaveFund = sumHaveFund;
    }

    public Double getSumHaveIntegral() {
        return sumHaveIntegral;
    }

    public void setSumHaveIntegral(Double sumHaveIntegral) {
        this.sumHaveIntegral = sumHaveIntegral;
    }

    public Double getFundInYesterday() {
        return fundInYesterday;
    }

    public void setFundInYesterday(Double fundInYesterday) {
        this.fundInYesterday = fundInYesterday;
    }

    public Double getFundOutYesterday() {
        return fundOutYesterday;
    }

    public void setFundOutYesterday(Double fundOutYesterday) {
        this.fundOutYesterday = fundOutYesterday;
    }

    public Integer getIntegralToday() {
        return integralToday;
    }

    public void setIntegralToday(Integer integralToday) {
        this.integralToday = integralToday;
    }

    public Double getDistributionYesterday() {
        return distributionYesterday;
    }

    public void setDistributionYesterday(Double distributionYesterday) {
        this.distributionYesterday = distributionYesterday;
    }

    public Double getDistributionTotal() {
        return distributionTotal;
    }

    public void setDistributionTotal(Double distributionTotal) {
        this.distributionTotal = distributionTotal;
    }

    /**
     * Lists all nineteen fields in declaration order and shows unset ones as null, e.g.
     * money=null. Double values use Java's default form, such as 12.5, or 1.0E7 for ten million.
     */
    @Override
    public String toString() {
        return "CapitalInfoResData{" +
                "balanceConsumeSum=" + balanceConsumeSum +
                ", balanceWithdrawSum=" + balanceWithdrawSum +
                ", distributionMoney=" + distributionMoney +
                ", distributionWithdraw=" + distributionWithdraw +
                ", frozenCapital=" + frozenCapital +
                ", money=" + money +
                ", fund=" + fund +
                ", integral=" + integral +
                ", orderReturnMoney=" + orderReturnMoney +
                ", returnMoney=" + returnMoney +
                ", sumConsumeFund=" + sumConsumeFund +
                ", sumConsumeIntegral=" + sumConsumeIntegral +
                ", sumHaveFund=" + sumHaveFund +
                ", sumHaveIntegral=" + sumHaveIntegral +
                ", fundInYesterday=" + fundInYesterday +
                ", fundOutYesterday=" + fundOutYesterday +
                ", integralToday=" + integralToday +
                ", distributionYesterday=" + distributionYesterday +
                ", distributionTotal=" + distributionTotal +
                '}';
    }
}
