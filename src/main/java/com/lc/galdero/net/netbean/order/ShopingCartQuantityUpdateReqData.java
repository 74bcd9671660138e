/*
 * Pairs a cart item id with its new purchase quantity.
 */
package com.lc.galdero.net.netbean.order;

/**
 * New quantity of cart goods.
 */
public class ShopingCartQuantityUpdateReqData {

    private String uuId;
    /**
     * This is an Integer, not an int, so an unset quantity is null; unboxing it without a check
     * throws NullPointerException.
     */
    private Integer purchaseQuantity;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public Integer getPurchaseQuantity() {
        return purchaseQuantity;
    }

    public void setPurchaseQuantity(Integer purchaseQuantity) {
        this.purchaseQuantity = purchaseQuantity;
    }
}
