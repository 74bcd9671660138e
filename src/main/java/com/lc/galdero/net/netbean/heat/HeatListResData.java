/*
 * Marks one day's diet by a date string and a primitive int type, which reads 0 when unset.
 */
package com.lc.galdero.net.netbean.heat;

/**
 * Diet mark of a day.
 */
public class HeatListResData {

    private String date;
    private int type;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
