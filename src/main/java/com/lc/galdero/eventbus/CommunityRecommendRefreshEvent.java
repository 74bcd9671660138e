package com.lc.galdero.eventbus;

/**
 * Asks the recommend list of one label (type) to reload.
 */
public class CommunityRecommendRefreshEvent {
    private String what;
    private int type;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
