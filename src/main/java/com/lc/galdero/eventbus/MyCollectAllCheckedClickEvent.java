/*
 * Carries two string tags, what and which (here which is a String, not an int), plus an allChecked
 * flag. A new instance holds null, null and false until set.
 */
package com.lc.galdero.eventbus;

public class MyCollectAllCheckedClickEvent {
    private String what;
    private String which;
    private boolean allChecked;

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

    public boolean isAllChecked() {
        return allChecked;
    }

    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
    }
}
