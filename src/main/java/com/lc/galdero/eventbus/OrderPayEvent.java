/*
 * Carries a what tag and three payment result codes: two ints, accountPayCode and wxPayCode, and
 * aliPayCode, which is a String. The ints default to zero and aliPayCode to null, so a code that
 * was never set cannot be told apart from a zero result.
 */
package com.lc.galdero.eventbus;

public class OrderPayEvent {
    private String what;//发送本次通知的模块
    private int accountPayCode;
    private int wxPayCode;
    private String aliPayCode;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public int getAccountPayCode() {
        return accountPayCode;
    }

    public void setAccountPayCode(int accountPayCode) {
        this.accountPayCode = accountPayCode;
    }

    public int getWxPayCode() {
        return wxPayCode;
    }

    public void setWxPayCode(int wxPayCode) {
        this.wxPayCode = wxPayCode;
    }

    public String getAliPayCode() {
        return aliPayCode;
    }

    public void setAliPayCode(String aliPayCode) {
        this.aliPayCode = aliPayCode;
    }
}
