package com.lc.galdero.eventbus;

/**
 * Posted when the community tab switches to page index.
 */
public class MainCommunityPageChangeEvent {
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
