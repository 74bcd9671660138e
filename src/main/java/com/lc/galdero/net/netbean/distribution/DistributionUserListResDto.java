/*
 * User list response that carries a ReqMetaData object as a field, not as a parent, next to the
 * inherited BaseResDto fields and a list of rows. toString shows both of its own fields but none
 * of those inherited from BaseResDto.
 */
package com.lc.galdero.net.netbean.distribution;

import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.ReqMetaData;

import java.util.List;

public class DistributionUserListResDto extends BaseResDto {

    private ReqMetaData reqMetaData;

    private List<DistributionUserListResData> data;

    public ReqMetaData getReqMetaData() {
        return reqMetaData;
    }

    public void setReqMetaData(ReqMetaData reqMetaData) {
        this.reqMetaData = reqMetaData;
    }

    public List<DistributionUserListResData> getData() {
        return data;
    }

    public void setData(List<DistributionUserListResData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DistributionUserListResDto{" +
                "reqMetaData=" + reqMetaData +
                ", data=" + data +
                '}';
    }
}
