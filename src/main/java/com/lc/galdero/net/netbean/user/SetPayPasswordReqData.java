/*
 * Carries a real name, an identity card number and a pay password together for setting the pay
 * password. All three are plain strings held as given, and nothing here masks or checks them.
 */
package com.lc.galdero.net.netbean.user;

/**
 * Pay password with identity.
 */
public class SetPayPasswordReqData {

    private String realName;
    private String idCard;
    private String payPassword;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }
}
