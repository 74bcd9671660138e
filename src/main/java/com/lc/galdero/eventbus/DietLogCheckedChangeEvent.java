/*
 * Carries a what tag, an int which and a nowChecked flag. A new instance holds null, zero and
 * false until the setters assign values.
 */
package com.lc.galdero.eventbus;

public class DietLogCheckedChangeEvent {
    private String what;
    private int which;
    private boolean nowChecked;//当前选中状态

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public int getWhich() {
        return which;
    }

    public void setWhich(int which) {
        this.which = which;
    }

    public boolean isNowChecked() {
        return nowChecked;
    }

    public void setNowChecked(boolean nowChecked) {
        this.nowChecked = nowChecked;
    }
}
