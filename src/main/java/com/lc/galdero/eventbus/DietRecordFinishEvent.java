/*
 * Bundles a what tag, a date string and an int which. Nothing is validated: dateStr is stored
 * exactly as passed, including null.
 */
package com.lc.galdero.eventbus;

public class DietRecordFinishEvent {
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
