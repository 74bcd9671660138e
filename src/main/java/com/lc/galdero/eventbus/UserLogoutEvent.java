package com.lc.galdero.eventbus;

/**
 * Posted when the user logs out.
 */
public class UserLogoutEvent {
    private String what;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }
}
