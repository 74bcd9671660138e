package com.lc.galdero.eventbus;

/**
 * Posted after goods are added to the cart.
 */
public class GoodsAddToShopcartEvent {
    private String what;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }
}
