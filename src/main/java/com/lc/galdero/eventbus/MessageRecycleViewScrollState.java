/*
 * Holds a scroll flag that defaults to false. The field is public, so it can be read directly or
 * through isScroll.
 */
package com.lc.galdero.eventbus;

public class MessageRecycleViewScrollState {
    public boolean isScroll=false;

    public boolean isScroll() {
        return isScroll;
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }
}
