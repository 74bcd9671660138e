package com.lc.galdero.eventbus;

/**
 * Posted when save is clicked on the headway page.
 */
public class SaveGalderoHeadwayClickEvent {
    private String what;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }
}
