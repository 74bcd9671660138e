package com.lc.galdero.eventbus;

/**
 * Posted after user info or a weight has been submitted; where names the sender.
 */
public class SubmitUserInfoSuccessEvent {
    private String what;
    private String where;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }
}
