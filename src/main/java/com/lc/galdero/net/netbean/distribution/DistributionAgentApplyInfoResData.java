/*
 * Carries the state of an agent application together with the contact details and values submitted
 * with it; the fields are independent and the setters store them unchecked.
 */
package com.lc.galdero.net.netbean.distribution;

/**
 * Agent application.
 */
public class DistributionAgentApplyInfoResData {

    /**
     * Boxed, so it is null when unset; unboxing it into a boolean then throws
     * NullPointerException.
     */
    private Boolean apply;
    /**
     * Being a primitive int, an unset status reads as 0, which the key beside it maps to checking.
     */
    private int status;//0: checking, 1: passed, 2: refused
    private String name;
    private String phone;
    private String wxNum;
    private String url;
    private String distributionNum;

    public Boolean getApply() {
        return apply;
    }

    public void setApply(Boolean apply) {
        this.apply = apply;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDistributionNum() {
        return distributionNum;
    }

    public void setDistributionNum(String distributionNum) {
        this.distributionNum = distributionNum;
    }
}
