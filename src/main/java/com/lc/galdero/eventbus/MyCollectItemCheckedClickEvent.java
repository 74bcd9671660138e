package com.lc.galdero.eventbus;

/**
 * Posted when an item of a collection list is checked in manage mode.
 */
public class MyCollectItemCheckedClickEvent {
    private String what;
    private boolean itemChecked;
    private String which;//article, community, cookbook, goods or material
    private String id;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public boolean isItemChecked() {
        return itemChecked;
    }

    public void setItemChecked(boolean itemChecked) {
        this.itemChecked = itemChecked;
    }

    public String getWhich() {
        return which;
    }

    public void setWhich(String which) {
        this.which = which;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
