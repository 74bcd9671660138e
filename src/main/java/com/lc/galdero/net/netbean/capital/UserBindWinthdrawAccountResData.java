/*
 * Holds an account type code together with the holder's real name, account and phone number, each
 * kept through a plain getter and setter pair.
 */
package com.lc.galdero.net.netbean.capital;

/**
 * Cash-out account to bind.
 */
public class UserBindWinthdrawAccountResData {

    /**
     * Primitive int, so a bean that is never given a type holds 0.
     */
    private int type;//2: wechat
    private String realName;
    private String account;
    private String tel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
