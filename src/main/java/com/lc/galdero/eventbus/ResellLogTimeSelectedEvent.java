package com.lc.galdero.eventbus;

/**
 * Posted when a month is picked on the resell log page.
 */
public class ResellLogTimeSelectedEvent {
    private String what;
    private String time;//yyyy-MM

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
