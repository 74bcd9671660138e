package com.lc.galdero.eventbus;

/**
 * Posted when the account has been nullified; what is "accountNullify".
 */
public class AccountNullifyEvent {
    private String what;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }
}
