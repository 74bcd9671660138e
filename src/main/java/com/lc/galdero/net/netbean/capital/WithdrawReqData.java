/*
 * Holds an account type, a type code, an amount and a password for one cash-out request, each set
 * one by one through its setter.
 */
package com.lc.galdero.net.netbean.capital;

/**
 * Cash-out request.
 */
public class WithdrawReqData {

    private int accountType;
    private int type;
    /**
     * Primitive double, so an unset amount is 0.0; no range check or rounding is applied here.
     */
    private double money;
    private String password;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
