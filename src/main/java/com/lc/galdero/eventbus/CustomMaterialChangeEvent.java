package com.lc.galdero.eventbus;

/**
 * Posted when a custom food material is added or deleted.
 */
public class CustomMaterialChangeEvent {
    private String what;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }
}
