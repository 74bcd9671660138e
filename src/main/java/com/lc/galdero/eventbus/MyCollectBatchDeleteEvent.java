/*
 * Holds the string tags what and which and an isClear flag. isClear defaults to false, so a delete
 * counts as a full clear only when a caller sets it.
 */
package com.lc.galdero.eventbus;

public class MyCollectBatchDeleteEvent {
    private String what;
    private String which;
    //是否为一键清空
    private boolean isClear;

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

    public boolean isClear() {
        return isClear;
    }

    public void setClear(boolean clear) {
        isClear = clear;
    }
}
