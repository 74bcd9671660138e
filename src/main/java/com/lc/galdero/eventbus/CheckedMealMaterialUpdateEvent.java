package com.lc.galdero.eventbus;

/**
 * Posted when the list of checked meal materials changed.
 */
public class CheckedMealMaterialUpdateEvent {
    private String what;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }
}
