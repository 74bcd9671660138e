/*
 * Holds the new tel and the code sent with it, both plain strings that the setters store without
 * checks.
 */
package com.lc.galdero.net.netbean.login;

/**
 * New phone number.
 */
public class AppUserUpdateTelReqData {

    private String tel;
    private String code;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
