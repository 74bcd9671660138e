/*
 * Gathers the details of one prize: name and picture, a status code, the contact name, mobile and
 * address it ships to, the express number, and the logistics steps. The logistics come as a nested
 * LogisticsInfoResData, which holds the courier name, the signed flag and the step list.
 */
package com.lc.galdero.net.netbean.user;

import com.lc.galdero.net.netbean.order.LogisticsInfoResData;

/**
 * Prize details.
 */
public class LotteryOrderAppDto {

    private String prizeName;
    private String prizePicUrl;
    /**
     * This is a primitive int, 0 when unset; this class does not define what each code means.
     */
    private int status;
    private String contactName;
    private String contactMobile;
    private String address;
    /**
     * The expressNo and logisticsInfo fields are set independently, so nothing here ensures that
     * the logistics belong to this number.
     */
    private String expressNo;
    private LogisticsInfoResData logisticsInfo;

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizePicUrl() {
        return prizePicUrl;
    }

    public void setPrizePicUrl(String prizePicUrl) {
        this.prizePicUrl = prizePicUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public LogisticsInfoResData getLogisticsInfo() {
        return logisticsInfo;
    }

    public void setLogisticsInfo(LogisticsInfoResData logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }
}
