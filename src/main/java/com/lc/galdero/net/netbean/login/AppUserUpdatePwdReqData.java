/*
 * Carries tel and code for a reset, or oldPwd for a change, together with the new pwd; the caller
 * picks which pair to fill, and the other fields stay null.
 */
package com.lc.galdero.net.netbean.login;

/**
 * Password reset (code) or update (old password).
 */
public class AppUserUpdatePwdReqData {

    private String tel;
    private String code;
    private String pwd;
    private String oldPwd;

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

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getOldPwd() {
        return oldPwd;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }
}
