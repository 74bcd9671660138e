/*
 * Gives the start and end of a time range for ketonuria records as strings; nothing here checks
 * their format or that the start comes before the end.
 */
package com.lc.galdero.net.netbean.user;

/**
 * Time range of the ketonuria records.
 */
public class GetKetonuriaReqData {

    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
