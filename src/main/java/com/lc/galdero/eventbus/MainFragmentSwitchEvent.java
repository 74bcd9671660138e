package com.lc.galdero.eventbus;

/**
 * Asks MainActivity to show tab pageCode (counted from 1; 3 is the mall).
 */
public class MainFragmentSwitchEvent {
    private int pageCode;

    public int getPageCode() {
        return pageCode;
    }

    public void setPageCode(int pageCode) {
        this.pageCode = pageCode;
    }
}
