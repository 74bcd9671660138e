/*
 * Carries a picked address record along with a what tag and a message. The setter stores the given
 * address reference, not a copy.
 */
package com.lc.galdero.eventbus;

import com.lc.galdero.net.netbean.order.ShopingAddressResData;

/**
 * Posted when an address is picked from the address list.
 */
public class CheckedAddressEvent {
    private String what;
    private String message;
    /**
     * Null until setAddress runs, so receivers should check it before reading address fields.
     */
    private ShopingAddressResData address;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ShopingAddressResData getAddress() {
        return address;
    }

    public void setAddress(ShopingAddressResData address) {
        this.address = address;
    }
}
