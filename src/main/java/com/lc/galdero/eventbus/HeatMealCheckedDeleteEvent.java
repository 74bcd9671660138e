package com.lc.galdero.eventbus;

/**
 * Asks the meal page to remove a checked material (type, id).
 */
public class HeatMealCheckedDeleteEvent {
    private String what;
    private int type;
    private String id;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
