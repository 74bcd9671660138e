package com.lc.galdero.eventbus;

/**
 * Posted when a day in the diet period list is checked or unchecked.
 */
public class DietDayCheckedChangeEvent {
    private String what;
    private String time;
    private boolean nowChecked;//当前选中状态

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

    public boolean isNowChecked() {
        return nowChecked;
    }

    public void setNowChecked(boolean nowChecked) {
        this.nowChecked = nowChecked;
    }
}
