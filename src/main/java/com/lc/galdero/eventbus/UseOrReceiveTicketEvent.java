/*
 * Describes a ticket selection with a what tag, a list position, two ticket id strings, an int
 * deduction value and three further strings: discountCouponId, type and delivery. Those last three
 * start as empty strings, while what and the other two ids start as null. position and
 * useTicketValue default to zero.
 */
package com.lc.galdero.eventbus;

public class UseOrReceiveTicketEvent {
    private String what;
    private int  position;//选择的券的位置
    private String receiveTicketId;
    private String useTicketExchangeLogId;
    private int useTicketValue;//抵扣金额
    /**
     * Starting these fields as empty strings means their getters return a non-null value unless a
     * setter explicitly stores null.
     */
    private String discountCouponId = "";//传过来的券id

    private String type = "";
    private String delivery = "";

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getReceiveTicketId() {
        return receiveTicketId;
    }

    public void setReceiveTicketId(String receiveTicketId) {
        this.receiveTicketId = receiveTicketId;
    }

    public String getUseTicketExchangeLogId() {
        return useTicketExchangeLogId;
    }

    public void setUseTicketExchangeLogId(String useTicketExchangeLogId) {
        this.useTicketExchangeLogId = useTicketExchangeLogId;
    }

    public int getUseTicketValue() {
        return useTicketValue;
    }

    public void setUseTicketValue(int useTicketValue) {
        this.useTicketValue = useTicketValue;
    }

    public String getDiscountCouponId() {
        return discountCouponId;
    }

    public void setDiscountCouponId(String discountCouponId) {
        this.discountCouponId = discountCouponId;
    }
}
