/*
 * Carries a what tag and a message string about a search change. Both are plain Strings with no
 * defaults and stay null until set.
 */
package com.lc.galdero.eventbus;

/**
 * Posted when the material classify search changes.
 */
public class MaterialClassifySearchChangeEvent {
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
