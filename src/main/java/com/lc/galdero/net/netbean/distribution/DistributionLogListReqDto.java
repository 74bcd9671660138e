/*
 * Request body for the distribution log list. It inherits the fields of ReqMetaData and adds one
 * payload object, which toString prints while leaving the inherited fields out.
 */
package com.lc.galdero.net.netbean.distribution;

import com.lc.galdero.net.netbean.ReqMetaData;

public class DistributionLogListReqDto extends ReqMetaData {

    private DistributionLogListReqData data;

    public DistributionLogListReqData getData() {
        return data;
    }

    public void setData(DistributionLogListReqData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DistributionLogListReqDto{" +
                "data=" + data +
                '}';
    }
}
