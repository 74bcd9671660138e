package com.lc.galdero.eventbus;

/**
 * Posted when a bottom navigation button of MainActivity is clicked.
 */
public class MainNavigationButtonClickEvent {
    private String what;
    private int index;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
