/*
 * Fields for every login path sit side by side as nullable strings; a caller fills the ones its
 * path needs and leaves the rest null. Unlike AppUserBindTelReqData it has pwd but no nickName or
 * headUrl.
 */
package com.lc.galdero.net.netbean.login;

/**
 * Login by code, password or social account.
 */
public class AppUserLoginReqData {

    private String tel;
    private String code;
    /**
     * Held as the plain String given to setPwd; no hashing happens in this class.
     */
    private String pwd;
    private String openId;
    private String qqId;
    private String wbId;
    /**
     * Also present on AppUserBindTelReqData and LogonReqData under the same name.
     */
    private String distributionNum;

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

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getQqId() {
        return qqId;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
    }

    public String getWbId() {
        return wbId;
    }

    public void setWbId(String wbId) {
        this.wbId = wbId;
    }

    public String getDistributionNum() {
        return distributionNum;
    }

    public void setDistributionNum(String distributionNum) {
        this.distributionNum = distributionNum;
    }
}
