package com.lc.galdero.eventbus;

/**
 * Asks the calendar page to record the weight of day recDate.
 */
public class RecordWeightEvent {
    private String what;
    private String recDate;//yyyy-MM-dd

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getRecDate() {
        return recDate;
    }

    public void setRecDate(String recDate) {
        this.recDate = recDate;
    }
}
