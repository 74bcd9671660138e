/*
 * Request filter naming a distribution level and a month for the log list.
 */
package com.lc.galdero.net.netbean.distribution;

/**
 * Level and month of the resell log.
 */
public class DistributionLogListReqData {

    /**
     * Primitive, so an unset level is sent as 0.
     */
    private int level;
    private String time;//yyyy-MM

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
