/*
 * Groups the logistics steps of one express number with the courier name and a signed flag.
 */
package com.lc.galdero.net.netbean.order;

import java.util.List;

/**
 * Logistics of an express number.
 */
public class LogisticsInfoResData {

    private String courierName;
    private int ischeck;//1: signed
    /**
     * The setter stores the given list reference, not a copy, so later changes to that list show
     * through getData; it is null when unset.
     */
    private List<LogisticsInfo> data;

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public int getIscheck() {
        return ischeck;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }

    public List<LogisticsInfo> getData() {
        return data;
    }

    public void setData(List<LogisticsInfo> data) {
        this.data = data;
    }
}
