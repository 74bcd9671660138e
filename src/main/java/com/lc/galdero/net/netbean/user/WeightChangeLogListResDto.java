/*
 * Wraps the weight record list response: the base response fields plus a list of
 * WeightChangeLogListData entries, which getData returns, or null if none was set.
 */
package com.lc.galdero.net.netbean.user;

import com.lc.galdero.net.netbean.BaseResDto;

import java.util.List;

public class WeightChangeLogListResDto extends BaseResDto {
    private List<WeightChangeLogListData> data;

    public List<WeightChangeLogListData> getData() {
        return data;
    }

    public void setData(List<WeightChangeLogListData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WeightChangeLogListResDto{" +
                "data=" + data +
                '}';
    }
}
