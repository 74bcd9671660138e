/*
 * Request body for a balance payment that carries out_trade_no, payPassword and totalMoney; all
 * fields start null and are set only through the setters.
 */
package com.lc.galdero.net.netbean.capital;

public class BalancePayReqData {
    private String out_trade_no;
    private String payPassword;
    /**
     * Boxed Double, so an unset amount stays null, and unboxing it into a double throws
     * NullPointerException.
     */
    private Double totalMoney;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public Double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(Double totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * The password text is never printed: a set value shows as ***, while a null one becomes the
     * text null through string concatenation, giving payPassword='null'.
     */
    @Override
    public String toString() {
        return "BalancePayReqData{" +
                "out_trade_no='" + out_trade_no + '\'' +
                ", payPassword='" + (payPassword == null ? null : "***") + '\'' +
                ", totalMoney=" + totalMoney +
                '}';
    }
}
