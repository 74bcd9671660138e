package com.lc.galdero.eventbus;

/**
 * Posted after the user signed in for the day.
 */
public class UserSigninEvent {
    private String what;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }
}
