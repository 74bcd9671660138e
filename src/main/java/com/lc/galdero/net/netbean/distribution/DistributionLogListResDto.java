/*
 * Response for the distribution log list. The BaseResDto fields come from the parent and the rows
 * sit in one list, which stays null until setData is called.
 */
package com.lc.galdero.net.netbean.distribution;

import com.lc.galdero.net.netbean.BaseResDto;

import java.util.List;

public class DistributionLogListResDto extends BaseResDto {

    private List<DistributionLogListResData> data;

    public List<DistributionLogListResData> getData() {
        return data;
    }

    public void setData(List<DistributionLogListResData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DistributionLogListResDto{" +
                "data=" + data +
                '}';
    }
}
