package com.lc.galdero.net.netbean.order;

import java.util.List;

/**
 * Ids of cart goods to delete.
 */
public class ShopingCartDelReqDto {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
