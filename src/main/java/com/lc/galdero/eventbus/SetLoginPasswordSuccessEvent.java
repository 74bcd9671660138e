package com.lc.galdero.eventbus;

/**
 * Posted after the login password is set.
 */
public class SetLoginPasswordSuccessEvent {
    private String what;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }
}
