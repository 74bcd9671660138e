/*
 * Holds a start and an end time as plain strings, each set separately by the caller; nothing here
 * checks their format or that the start comes before the end.
 */
package com.lc.galdero.net.netbean.capital;

/**
 * Time range of the weight-loss fund log.
 */
public class ReduceWeightFundLogReqData {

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
