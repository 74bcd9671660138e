/*
 * Holds a stage and a day as primitive ints, both 0 when never set, with no range checks.
 */
package com.lc.galdero.net.netbean.user;

/**
 * Stage and day.
 */
public class RecordStageReqDataDto {

    private int stage;
    private int day;

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
