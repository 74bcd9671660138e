package com.lc.galdero.net.netbean.common;

/**
 * Phone number and the code sent to it.
 */
public class CheckCodeReqData {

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
