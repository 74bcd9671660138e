package com.lc.galdero.eventbus;

/**
 * Posted after a user info field changed; what names it, message is the new value.
 */
public class UpdateUserInfoEvent {
    private String what;
    private String message;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
