/*
 * Plain mutable holder for a shop address id, a delivery option and a price, with one getter and
 * setter per field.
 */
package com.lc.galdero.bean;

public class CouponBean {

    //商家id
    String shopAddressId;

    //配送选项
    String delivery;

    //价格
    double money;

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getShopAddressId() {
        return shopAddressId;
    }

    public void setShopAddressId(String shopAddressId) {
        this.shopAddressId = shopAddressId;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    @Override
    public String toString() {
        // The output is labelled CouponReqDto and lists shopAddressId and money; delivery does not
        // appear in it.
        return "CouponReqDto{" +
                "shopAddressId='" + shopAddressId + '\'' +
                ", money=" + money +
                '}';
    }
}
