package com.lc.galdero.eventbus;

/**
 * Posted when goods are collected or their collection cancelled.
 */
public class GoodsOperateEvent {
    private String what;
    private String goodsId;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
