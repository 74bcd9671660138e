/*
 * Request that links a phone number, given as tel with its code, to a social account named by
 * openId, qqId or wbId, along with nickName, headUrl and distributionNum. It shares tel, code, the
 * three account ids and distributionNum with AppUserLoginReqData.
 */
package com.lc.galdero.net.netbean.login;

import java.io.Serializable;

/**
 * Phone binding of a social account.
 */
public class AppUserBindTelReqData implements Serializable {

    /**
     * Fixed at 1L, so serialized instances stay readable after fields are added; the new fields
     * then read null.
     */
    private static final long serialVersionUID = 1L;

    private String tel;
    private String code;
    /**
     * openId, qqId and wbId are independent fields; any that are not set stay null.
     */
    private String openId;
    private String qqId;
    private String wbId;
    private String nickName;
    private String headUrl;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getDistributionNum() {
        return distributionNum;
    }

    public void setDistributionNum(String distributionNum) {
        this.distributionNum = distributionNum;
    }
}
