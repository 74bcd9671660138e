package com.lc.galdero.eventbus;

/**
 * Posted after the pay password is set.
 */
public class SetPayPasswordSuccessEvent {
    private String what;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }
}
