/*
 * Holds a goods id, an address id, a quantity and a remark for one points exchange request.
 */
package com.lc.galdero.net.netbean.coupons;

/**
 * Exchange of goods for points.
 */
public class IntegralExchangeGoodsReqData {

    private String goodsId;
    private String addressId;
    /**
     * Primitive int, so an unset quantity is 0; no lower or upper bound is checked here.
     */
    private int num;
    private String remark;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
