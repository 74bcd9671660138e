/*
 * Links a prize order id to the id of a saved address; it holds only the two ids, not the address
 * itself.
 */
package com.lc.galdero.net.netbean.user;

/**
 * Address of a prize.
 */
public class LotteryAppUpdateAddrDto {

    private String orderId;
    private String addressId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
}
