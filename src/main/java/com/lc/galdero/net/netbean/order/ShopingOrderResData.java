/*
 * Holds one shop order as a serializable bean: identifiers, the money breakdown (delivery fee,
 * fund, points, coupon, amount), delivery options, lifecycle timestamps, status flags, and linked
 * objects such as the user, cart items, address, capital data, a WeChat payment parameter map and
 * a refund record. Each setter stores the reference it is given and each getter returns that same
 * reference, so a list or map handed in stays shared with the caller and later edits on either
 * side show through. No method validates, derives or recalculates anything, and every field except
 * couponType starts as null. toString renders the fields in one line, expanding nested beans and
 * collections through their own toString.
 */
package com.lc.galdero.net.netbean.order;

import com.lc.galdero.net.netbean.user.CapitalMainResData;
import com.lc.galdero.net.netbean.user.UserInfoResData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 订单信息实体类
 */
public class ShopingOrderResData implements Serializable {

    /**
     * Fixed stream version id: Java serialization compares it when reading, so keeping it at 1L
     * lets data written before a compatible field change still load, with fields the data lacks
     * left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String uuId;//实体类id
    private String userId;//user 表id
    private String orderNo;//订单号
    /**
     * The only field with an initializer, so a fresh instance returns a non-null value here until
     * setCouponType(null) is called, while every other getter returns null until its setter runs.
     */
    private String couponType="";//优惠券类型
    private String delivery;//物流公司
    /**
     * Money fields are boxed Double, so arithmetic on them carries binary rounding (0.1 + 0.2
     * gives 0.30000000000000004), and unboxing a null one into a double throws
     * NullPointerException.
     */
    private Double deliveryFee;//运费
    /**
     * Null and an empty list are different states here, since nothing replaces null with an empty
     * list; code that iterates the getter's result must test for null first.
     */
    private List<DeliveryResData> deliveryList;//物流集合
    private Integer weightTotal;//折合总重量
    private String remarks;//备注
    private Double fund;//使用基金额度
    private Integer integral;//使用积分
    private Double integralMoney;//使用积分折算金额
    private String exchangeId;//优惠券id
    private Double coupon;//优惠抵扣金额
    private Double scAmount;//满逃币扣款金额
    private Double amount;//订单应尽金额总额
    private Integer payType;//支付方式
    private String payId;//支付交易号
    /**
     * All timestamps are boxed Long and stay null until set, so null means the event was not
     * recorded; comparing or subtracting two of them needs a null check on both.
     */
    private Long createDate;//创建时间
    private Long payDate;//支付时间
    private Long sendDate;//发货时间
    private Long receiveDate;//收货时间
    private Long doneDate;//完成时间
    private Long cancelDate;//取消时间
    private String cancelReason;//取消理由
    /**
     * Boxed Boolean with three states (true, false, null); writing if (getRemindSend()) throws
     * NullPointerException when the flag was never set, and the same holds for shareOrder and
     * refundable.
     */
    private Boolean remindSend;//是否提醒发货
    private Boolean shareOrder;//是否分享订单
    private Double shareOrderMoney;//分享账单金额
    /**
     * Status codes are plain Integers with no range check here, so any value, including null, is
     * stored as given.
     */
    private Integer status;//订单状态
    private Boolean refundable;//是否可申请退款
    private Integer refundStatus;//售后状态
    private Long refundDate;//最近的售后申请时间信息
    private UserInfoResData user;//用户信息
    private List<ShopingCartResData> shopingCarts;//订单对应的商品
    private String shopingAddressId;//收货地址id
    private ShopingAddressResData shopingAddress;//选定的订单收货地址对象
    private CapitalMainResData capitalMainResData;
    /**
     * Values are typed Object: when this bean goes through Java serialization, each non-null value
     * in the map must itself be serializable or writing fails with NotSerializableException.
     */
    private Map<String,Object>weixinMap;//微信支付参数map
    /**
     * The refund record holds a ShopingOrderResData of its own, so the two types can point at each
     * other; Java serialization copes with such a cycle, but each toString prints the other, so an
     * order whose refund links back to it recurses until StackOverflowError.
     */
    private ShoppingOrderRefundResData refundData;
        private String realmName;
    private String resultUrl;

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public List<DeliveryResData> getDeliveryList() {
        return deliveryList;
    }

    /**
     * The list is kept by reference, not copied, so adding to or clearing the caller's list
     * afterwards changes what getDeliveryList returns.
     */
    public void setDeliveryList(List<DeliveryResData> deliveryList) {
        this.deliveryList = deliveryList;
    }

    public Integer getWeightTotal() {
        return weightTotal;
    }

    public void setWeightTotal(Integer weightTotal) {
        this.weightTotal = weightTotal;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Double getFund() {
        return fund;
    }

    public void setFund(Double fund) {
        this.fund = fund;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public Double getIntegralMoney() {
        return integralMoney;
    }

    public void setIntegralMoney(Double integralMoney) {
        this.integralMoney = integralMoney;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    public Double getCoupon() {
        return coupon;
    }

    public void setCoupon(Double coupon) {
        this.coupon = coupon;
    }

    public Double getScAmount() {
        return scAmount;
    }

    public void setScAmount(Double scAmount) {
        this.scAmount = scAmount;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public Long getPayDate() {
        return payDate;
    }

    public void setPayDate(Long payDate) {
        this.payDate = payDate;
    }

    public Long getSendDate() {
        return sendDate;
    }

    public void setSendDate(Long sendDate) {
        this.sendDate = sendDate;
    }

    public Long getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(Long receiveDate) {
        this.receiveDate = receiveDate;
    }

    public Long getDoneDate() {
        return doneDate;
    }

    public void setDoneDate(Long doneDate) {
        this.doneDate = doneDate;
    }

    public Long getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(Long cancelDate) {
        this.cancelDate = cancelDate;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public Boolean getRemindSend() {
        return remindSend;
    }

    public void setRemindSend(Boolean remindSend) {
        this.remindSend = remindSend;
    }

    public Boolean getShareOrder() {
        return shareOrder;
    }

    public void setShareOrder(Boolean shareOrder) {
        this.shareOrder = shareOrder;
    }

    public Double getShareOrderMoney() {
        return shareOrderMoney;
    }

    public void setShareOrderMoney(Double shareOrderMoney) {
        this.shareOrderMoney = shareOrderMoney;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getRefundable() {
        return refundable;
    }

    public void setRefundable(Boolean refundable) {
        this.refundable = refundable;
    }

    public Integer getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

    public Long getRefundDate() {
        return refundDate;
    }

    public void setRefundDate(Long refundDate) {
        this.refundDate = refundDate;
    }

    public UserInfoResData getUser() {
        return user;
    }

    public void setUser(UserInfoResData user) {
        this.user = user;
    }

    public List<ShopingCartResData> getShopingCarts() {
        return shopingCarts;
    }

    /**
     * Same sharing as the other collection setters: the cart list passed in is the one later
     * returned and printed.
     */
    public void setShopingCarts(List<ShopingCartResData> shopingCarts) {
        this.shopingCarts = shopingCarts;
    }

    public String getShopingAddressId() {
        return shopingAddressId;
    }

    public void setShopingAddressId(String shopingAddressId) {
        this.shopingAddressId = shopingAddressId;
    }

    public ShopingAddressResData getShopingAddress() {
        return shopingAddress;
    }

    public void setShopingAddress(ShopingAddressResData shopingAddress) {
        this.shopingAddress = shopingAddress;
    }

    public CapitalMainResData getCapitalMainResData() {
        return capitalMainResData;
    }

    public void setCapitalMainResData(CapitalMainResData capitalMainResData) {
        this.capitalMainResData = capitalMainResData;
    }

    public Map<String, Object> getWeixinMap() {
        return weixinMap;
    }

    /**
     * The map is stored by reference; entries the caller adds after this call still appear in
     * getWeixinMap and in toString.
     */
    public void setWeixinMap(Map<String, Object> weixinMap) {
        this.weixinMap = weixinMap;
    }

    public ShoppingOrderRefundResData getRefundData() {
        return refundData;
    }

    public void setRefundData(ShoppingOrderRefundResData refundData) {
        this.refundData = refundData;
    }

    public String getRealmName() {
        return realmName;
    }

    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and other values printed bare, so a null uuId shows
        // as uuId='null' and a null amount as amount=null; user, lists, address, capital data, the
        // map and refundData expand through their own toString, which can make the line long.
        return "ShopingOrderResData{" +
                "uuId='" + uuId + '\'' +
                ", userId='" + userId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", delivery='" + delivery + '\'' +
                ", deliveryFee=" + deliveryFee +
                ", deliveryList=" + deliveryList +
                ", weightTotal=" + weightTotal +
                ", remarks='" + remarks + '\'' +
                ", fund=" + fund +
                ", integral=" + integral +
                ", integralMoney=" + integralMoney +
                ", exchangeId='" + exchangeId + '\'' +
                ", coupon=" + coupon +
                ", scAmount=" + scAmount +
                ", amount=" + amount +
                ", payType=" + payType +
                ", payId='" + payId + '\'' +
                ", createDate=" + createDate +
                ", payDate=" + payDate +
                ", sendDate=" + sendDate +
                ", receiveDate=" + receiveDate +
                ", doneDate=" + doneDate +
                ", cancelDate=" + cancelDate +
                ", cancelReason='" + cancelReason + '\'' +
                ", remindSend=" + remindSend +
                ", shareOrder=" + shareOrder +
                ", shareOrderMoney=" + shareOrderMoney +
                ", status=" + status +
                ", refundable=" + refundable +
                ", refundStatus=" + refundStatus +
                ", refundDate=" + refundDate +
                ", user=" + user +
                ", shopingCarts=" + shopingCarts +
                ", shopingAddressId='" + shopingAddressId + '\'' +
                ", shopingAddress=" + shopingAddress +
                ", capitalMainResData=" + capitalMainResData +
                ", weixinMap=" + weixinMap +
                ", refundData=" + refundData +
                ", realmName='" + realmName + '\'' +
                ", resultUrl='" + resultUrl + '\'' +
                '}';
    }
}
