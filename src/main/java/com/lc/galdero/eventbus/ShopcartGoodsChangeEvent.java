/*
 * Pairs a what tag with two request objects: a ShopingCartCheckReqData and a
 * ShopingCartQuantityUpdateReqData. Either or both may be null, since nothing requires them to be
 * set, so receivers should check which one is present before using it.
 */
package com.lc.galdero.eventbus;

import com.lc.galdero.net.netbean.order.ShopingCartCheckReqData;
import com.lc.galdero.net.netbean.order.ShopingCartQuantityUpdateReqData;

public class ShopcartGoodsChangeEvent {
    private String what;
    private ShopingCartCheckReqData checkStateReqData;//购物车商品选中变化时，上传选中的请求
    private ShopingCartQuantityUpdateReqData numberReqData;//商品数量发生变化时的请求

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public ShopingCartCheckReqData getCheckStateReqData() {
        return checkStateReqData;
    }

    public void setCheckStateReqData(ShopingCartCheckReqData checkStateReqData) {
        this.checkStateReqData = checkStateReqData;
    }

    public ShopingCartQuantityUpdateReqData getNumberReqData() {
        return numberReqData;
    }

    public void setNumberReqData(ShopingCartQuantityUpdateReqData numberReqData) {
        this.numberReqData = numberReqData;
    }

    @Override
    public String toString() {
        // The request objects are appended through their own toString, so a null request prints as
        // null and the output depends on how each request class formats itself.
        return "ShopcartGoodsChangeEvent{" +
                "what='" + what + '\'' +
                ", checkStateReqData=" + checkStateReqData +
                ", numberReqdata=" + numberReqData +
                '}';
    }
}
