/*
 * Registration request that wraps its fields in a nested LogonReqData object held in data; the
 * outer object holds nothing else.
 */
package com.lc.galdero.net.netbean.login;

/**
 * Registration.
 */
public class LogonReqDto {

    private LogonReqData data;

    public LogonReqData getData() {
        return data;
    }

    /**
     * Each LogonReqData keeps a hidden reference to the LogonReqDto that created it, yet setData
     * accepts any instance, so data may point to one created from another outer object.
     */
    public void setData(LogonReqData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, created as dto.new LogonReqData().
     */
    public class LogonReqData {

        /**
         * The same tel, code, pwd and distributionNum strings as AppUserLoginReqData, without the
         * social ids.
         */
        private String tel;
        private String code;
        private String pwd;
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

        public String getDistributionNum() {
            return distributionNum;
        }

        public void setDistributionNum(String distributionNum) {
            this.distributionNum = distributionNum;
        }
    }
}
