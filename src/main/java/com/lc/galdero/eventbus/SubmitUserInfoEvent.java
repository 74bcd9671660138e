package com.lc.galdero.eventbus;

/**
 * Asks the guide to submit the user info it collected.
 */
public class SubmitUserInfoEvent {
    private String what;
    private boolean bind;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }
}
