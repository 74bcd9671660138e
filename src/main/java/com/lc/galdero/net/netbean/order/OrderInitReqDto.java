/*
 * Request wrapper that holds one nested data object with a goods id, a purchase quantity and a
 * list of shopping-cart ids. The wrapper and its data have only accessors and toString. Nothing
 * checks which fields are filled or whether they agree with each other.
 */
package com.lc.galdero.net.netbean.order;

import java.util.List;

public class OrderInitReqDto {

    private OrderInitReqData data;

    public OrderInitReqData getData() {
        return data;
    }

    public void setData(OrderInitReqData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OrderInitReqDto{" +
                "data=" + data +
                '}';
    }

    /**
     * This is an inner class, not a static one, so instances are created through an
     * OrderInitReqDto, for example dto.new OrderInitReqData(), and keep a reference to it.
     */
    public class OrderInitReqData {

        private String goodsId;

        private Integer purchaseQuantity;

        /**
         * The list is held by reference and is null until set; it is not copied on the way in or
         * out.
         */
        private List<String> shopingCartIds;

        public List<String> getShopingCartIds() {
            return shopingCartIds;
        }

        public void setShopingCartIds(List<String> shopingCartIds) {
            this.shopingCartIds = shopingCartIds;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public Integer getPurchaseQuantity() {
            return purchaseQuantity;
        }

        public void setPurchaseQuantity(Integer purchaseQuantity) {
            this.purchaseQuantity = purchaseQuantity;
        }

        @Override
        public String toString() {
            return "OrderInitReqData{" +
                    "shopingCartIds=" + shopingCartIds +
                    ", goodsId='" + goodsId + '\'' +
                    ", purchaseQuantity=" + purchaseQuantity +
                    '}';
        }
    }
}
