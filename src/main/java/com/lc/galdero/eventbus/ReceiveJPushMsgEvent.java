package com.lc.galdero.eventbus;

/**
 * Posted when a push message has been received.
 */
public class ReceiveJPushMsgEvent {
    private String what;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }
}
