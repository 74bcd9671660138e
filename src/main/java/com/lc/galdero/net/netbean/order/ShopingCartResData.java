/*
 * Describes one shopping-cart line: its uuId, the goods, the quantity, two payable amounts, the
 * total weight, a chosen flag and points. It implements Serializable with a fixed version id, and
 * a static getter exposes that id. It has accessors only, and toString prints every field, with
 * goods printed through its own toString.
 */
package com.lc.galdero.net.netbean.order;

import com.lc.galdero.net.netbean.goods.GoodsResData;

import java.io.Serializable;

public class ShopingCartResData implements Serializable {

    /**
     * The int literal 1 is widened to long, so this equals 1L. It stays fixed so that cart lines
     * serialized earlier pass the class check.
     */
    private static final long serialVersionUID = 1;

    private String uuId;

    private GoodsResData goods;

    private Integer purchaseQuantity;

    /**
     * originalPayable and presentPayable are stored exactly as given; this class does not compute
     * either one from quantity or goods.
     */
    private Double originalPayable;

    private Double presentPayable;

    /**
     * weightTotal and points are boxed Integers and stay null when not set.
     */
    private Integer weightTotal;

    /**
     * chosen is a nullable Boolean, and unboxing null throws NullPointerException.
     */
    private Boolean chosen;

    private Integer points;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public GoodsResData getGoods() {
        return goods;
    }

    public void setGoods(GoodsResData goods) {
        this.goods = goods;
    }

    public Integer getPurchaseQuantity() {
        return purchaseQuantity;
    }

    public void setPurchaseQuantity(Integer purchaseQuantity) {
        this.purchaseQuantity = purchaseQuantity;
    }

    public Double getOriginalPayable() {
        return originalPayable;
    }

    public void setOriginalPayable(Double originalPayable) {
        this.originalPayable = originalPayable;
    }

    public Double getPresentPayable() {
        return presentPayable;
    }

    public void setPresentPayable(Double presentPayable) {
        this.presentPayable = presentPayable;
    }

    public Integer getWeightTotal() {
        return weightTotal;
    }

    public void setWeightTotal(Integer weightTotal) {
        this.weightTotal = weightTotal;
    }

    public Boolean getChosen() {
        return chosen;
    }

    public void setChosen(Boolean chosen) {
        this.chosen = chosen;
    }

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "ShopingCartResData{" +
                "uuId='" + uuId + '\'' +
                ", goods=" + goods +
                ", purchaseQuantity=" + purchaseQuantity +
                ", originalPayable=" + originalPayable +
                ", presentPayable=" + presentPayable +
                ", weightTotal=" + weightTotal +
                ", chosen=" + chosen +
                ", points=" + points +
                '}';
    }

    /**
     * The method is static, so the id can be read without an instance, and it always returns the
     * constant 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
