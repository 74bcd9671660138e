/*
 * Holds a what tag, a dateStr string and an int which. The fields have the same shape as
 * DietRecordFinishEvent but belong to a separate class.
 */
package com.lc.galdero.eventbus;

/**
 * 饮食记录更新完成通知事件
 */
public class DietUpdateFinishEvent {
    private String what;
    private String dateStr;
    private int which;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public int getWhich() {
        return which;
    }

    public void setWhich(int which) {
        this.which = which;
    }
}
