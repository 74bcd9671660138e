/*
 * Pairs a tag in what with a free-text message for subscribers. Both fields are plain values and
 * stay null until set.
 */
package com.lc.galdero.eventbus;

/**
 * Posted after registering or binding a phone.
 */
public class RegisterOrBindPhoneEvent {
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
