package com.lc.galdero.eventbus;

/**
 * Posted when delete is clicked on a cart item.
 */
public class ShopcartGoodsItemDeleteClickEvent {
    private String what;
    private String shopcartId;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getShopcartId() {
        return shopcartId;
    }

    public void setShopcartId(String shopcartId) {
        this.shopcartId = shopcartId;
    }
}
