/*
 * Describes one delivery way by id, name and fee. It is Serializable, so it can be written to and
 * read from Java serialization streams.
 */
package com.lc.galdero.net.netbean.order;

import java.io.Serializable;

/**
 * Delivery way.
 */
public class DeliveryResData implements Serializable {

    /**
     * Fixed at 1L; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String uuId;
    private String delivery;
    private Double deliveryFee;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public Double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(Double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }
}
