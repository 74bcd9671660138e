/*
 * Holds one after-sales (refund) record as a serializable bean: the order it belongs to by id and
 * number, the refund amount, flags saying whether fund, delivery fee, points and coupon are
 * returned, status and type codes, the reason and explanation, processing timestamps, and
 * optionally the full order object. Getters and setters pass references straight through with no
 * validation, and every field starts as null. toString prints the fields in one line, expanding
 * shopingOrder through its own toString.
 */
package com.lc.galdero.net.netbean.order;

import java.io.Serializable;

/**
 * 售后实体类
 */
public class ShoppingOrderRefundResData implements Serializable {

    /**
     * Fixed version id checked by Java serialization on read; keeping it unchanged lets stored or
     * transmitted data survive compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String uuId;
    /**
     * orderId, orderNo and shopingOrder are set independently and nothing here keeps them
     * consistent, so a caller that fills more than one must make them describe the same order.
     */
    private String orderId;//订单 id
    private String orderNo;//订单
    private String refundNum;//售后单号
    /**
     * Boxed Double: null means no amount was set, and unboxing it for arithmetic throws
     * NullPointerException; set values carry floating-point rounding.
     */
    private Double refundManey;//售后金额
    /**
     * Each return flag is a boxed Boolean with three states, so if (getReturnFund()) throws
     * NullPointerException when the flag was never set.
     */
    private Boolean returnFund;//是否退基金额
    private Boolean returnDeliveryFee;//是否退运费
    private Boolean returnIntegral;//是否退积分
    private Boolean returnCoupon;//是否退代金券
    private Integer status;//售后状态
    private Integer type;//售后类型
    private String refundExplain;//退货说明
    private String refundReason;//退货理由
    /**
     * Timestamps stay null until set; any ordering or duration computed from them must first check
     * both values for null.
     */
    private Long inTime;
    private Long stayRefundTime;
    private Boolean confirmReceived;
    private Long confirmReceivedTime;
    private Long refundMiddleTime;//退款处理时间
    private Long refundFinishTime;//退款完成时间
    /**
     * Points back to an order bean whose refundData field can point here again; with such a cycle,
     * toString on either object keeps calling the other until StackOverflowError.
     */
    private ShopingOrderResData shopingOrder;


    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(String refundNum) {
        this.refundNum = refundNum;
    }

    public Double getRefundManey() {
        return refundManey;
    }

    public void setRefundManey(Double refundManey) {
        this.refundManey = refundManey;
    }

    public Boolean getReturnFund() {
        return returnFund;
    }

    public void setReturnFund(Boolean returnFund) {
        this.returnFund = returnFund;
    }

    public Boolean getReturnDeliveryFee() {
        return returnDeliveryFee;
    }

    public void setReturnDeliveryFee(Boolean returnDeliveryFee) {
        this.returnDeliveryFee = returnDeliveryFee;
    }

    public Boolean getReturnIntegral() {
        return returnIntegral;
    }

    public void setReturnIntegral(Boolean returnIntegral) {
        this.returnIntegral = returnIntegral;
    }

    public Boolean getReturnCoupon() {
        return returnCoupon;
    }

    public void setReturnCoupon(Boolean returnCoupon) {
        this.returnCoupon = returnCoupon;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getRefundExplain() {
        return refundExplain;
    }

    public void setRefundExplain(String refundExplain) {
        this.refundExplain = refundExplain;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public Long getInTime() {
        return inTime;
    }

    public void setInTime(Long inTime) {
        this.inTime = inTime;
    }

    public Long getStayRefundTime() {
        return stayRefundTime;
    }

    public void setStayRefundTime(Long stayRefundTime) {
        this.stayRefundTime = stayRefundTime;
    }

    public Boolean getConfirmReceived() {
        return confirmReceived;
    }

    public void setConfirmReceived(Boolean confirmReceived) {
        this.confirmReceived = confirmReceived;
    }

    public Long getConfirmReceivedTime() {
        return confirmReceivedTime;
    }

    public void setConfirmReceivedTime(Long confirmReceivedTime) {
        this.confirmReceivedTime = confirmReceivedTime;
    }

    public Long getRefundMiddleTime() {
        return refundMiddleTime;
    }

    public void setRefundMiddleTime(Long refundMiddleTime) {
        this.refundMiddleTime = refundMiddleTime;
    }

    public Long getRefundFinishTime() {
        return refundFinishTime;
    }

    public void setRefundFinishTime(Long refundFinishTime) {
        this.refundFinishTime = refundFinishTime;
    }

    public ShopingOrderResData getShopingOrder() {
        return shopingOrder;
    }

    public void setShopingOrder(ShopingOrderResData shopingOrder) {
        this.shopingOrder = shopingOrder;
    }

    @Override
    public String toString() {
        // Strings appear in single quotes and other values bare, so a null refundNum prints
        // refundNum='null'; the nested order is printed in full, which includes its user, cart
        // items and address.
        return "ShoppingOrderRefundResData{" +
                "uuId='" + uuId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", refundNum='" + refundNum + '\'' +
                ", refundManey=" + refundManey +
                ", returnFund=" + returnFund +
                ", returnDeliveryFee=" + returnDeliveryFee +
                ", returnIntegral=" + returnIntegral +
                ", returnCoupon=" + returnCoupon +
                ", status=" + status +
                ", type=" + type +
                ", refundExplain='" + refundExplain + '\'' +
                ", refundReason='" + refundReason + '\'' +
                ", inTime=" + inTime +
                ", stayRefundTime=" + stayRefundTime +
                ", confirmReceived=" + confirmReceived +
                ", confirmReceivedTime=" + confirmReceivedTime +
                ", refundMiddleTime=" + refundMiddleTime +
                ", refundFinishTime=" + refundFinishTime +
                ", shopingOrder=" + shopingOrder +
                '}';
    }
}
