/*
 * Holds a what tag, an isMonth flag and a time string. The time string is stored unparsed, so its
 * format is whatever the sender supplies, and isMonth defaults to false.
 */
package com.lc.galdero.eventbus;

public class SelectTimeFinishEvent {
    /**
     * what 字段 使得根据不同的标签 筛选出具体 fragment 进行刷新
     */
    private String what;
    private boolean isMonth;
    private String time;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public boolean isMonth() {
        return isMonth;
    }

    public void setMonth(boolean month) {
        isMonth = month;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
