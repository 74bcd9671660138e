/*
 * Holds the name, phone and wxNum entered for an agent application; the same three values appear
 * on DistributionAgentApplyInfoResData, which adds the review status.
 */
package com.lc.galdero.net.netbean.distribution;

/**
 * Agent application.
 */
public class SubmitApplayReqData {

    private String name;
    private String phone;
    private String wxNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWxNum() {
        return wxNum;
    }

    public void setWxNum(String wxNum) {
        this.wxNum = wxNum;
    }
}
