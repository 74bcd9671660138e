/*
 * Response wrapper extending BaseResDto whose data is a list of GetShoppingBannerImgsResData; the
 * list starts null and is stored and returned by reference.
 */
package com.lc.galdero.net.netbean.common;

import com.lc.galdero.net.netbean.BaseResDto;

import java.util.List;

public class GetShoppingBannerImgsResDto extends BaseResDto {

    private List<GetShoppingBannerImgsResData> data;

    public List<GetShoppingBannerImgsResData> getData() {
        return data;
    }

    public void setData(List<GetShoppingBannerImgsResData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GetShoppingBannerImgsResDto{" +
                "data=" + data +
                '}';
    }
}
