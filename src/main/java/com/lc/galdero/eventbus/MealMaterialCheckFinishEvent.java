package com.lc.galdero.eventbus;

/**
 * Posted when picking meal materials is finished; from names the page that asked.
 */
public class MealMaterialCheckFinishEvent {
    private String what;
    private String from;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
