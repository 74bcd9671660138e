/*
 * Wraps one goods id and one quantity in a data object used for adding to the cart. The payload is
 * an inner class, so it can only be built from an existing outer instance, and it is then stored
 * with setData.
 */
package com.lc.galdero.net.netbean.order;

/**
 * Goods to add to the cart.
 */
public class AddToShopingCartReqDto {

    private AddToShopingCartReqData data;

    public AddToShopingCartReqData getData() {
        return data;
    }

    public void setData(AddToShopingCartReqData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, created as dto.new AddToShopingCartReqData().
     */
    public class AddToShopingCartReqData {

        private String goodsId;
        /**
         * This is a primitive, so an unset quantity reads as 0 rather than null.
         */
        private int quantity;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
