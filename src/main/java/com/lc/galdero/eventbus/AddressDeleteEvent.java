/*
 * Carries a what tag, a message and the id of the deleted address. Each field is null until its
 * setter runs.
 */
package com.lc.galdero.eventbus;

/**
 * Posted after a shipping address is deleted.
 */
public class AddressDeleteEvent {
    private String what;
    private String message;
    /**
     * Tells receivers which address was removed, so they can drop the matching entry.
     */
    private String addressId;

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

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
}
