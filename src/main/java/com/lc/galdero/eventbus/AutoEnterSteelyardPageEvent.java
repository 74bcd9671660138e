package com.lc.galdero.eventbus;

/**
 * Asks the body-data page to open the scale page by itself.
 */
public class AutoEnterSteelyardPageEvent {
    private String what;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }
}
