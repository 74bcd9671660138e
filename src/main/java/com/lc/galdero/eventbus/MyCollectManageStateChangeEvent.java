/*
 * Holds two mutable string tags, what and which, with no other state. Both stay null until their
 * setters are called.
 */
package com.lc.galdero.eventbus;

public class MyCollectManageStateChangeEvent {

    private String what;
    private String which;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getWhich() {
        return which;
    }

    public void setWhich(String which) {
        this.which = which;
    }
}
