/*
 * Bundles a tag with the cart row id and the goods id, so one subscriber can act on both the row
 * and its goods. Unset fields stay null.
 */
package com.lc.galdero.eventbus;

/**
 * Posted when collect is clicked on a cart item.
 */
public class ShopcartGoodsItemCollectClickEvent {
    private String what;
    private String shopcartId;
    private String goodsId;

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

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
