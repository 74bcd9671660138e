package com.lc.galdero.eventbus;

/**
 * Posted when messages of one type (system, comment, fans, praise) have been read.
 */
public class ReadMessageEvent {
    private String what;
    private String type;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
