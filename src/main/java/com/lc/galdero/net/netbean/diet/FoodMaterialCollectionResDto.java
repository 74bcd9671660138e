/*
 * Response wrapper carrying a list of collection entries together with a ReqMetaData object, the
 * same type that GetExchangeLogReqDto extends.
 */
package com.lc.galdero.net.netbean.diet;

import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.ReqMetaData;

import java.util.List;

public class FoodMaterialCollectionResDto extends BaseResDto {


    private List<FoodMaterialCollectionResData> data;
    /**
     * Held as a field rather than inherited, and printed by toString after data.
     */
    private ReqMetaData reqMetaData;


    public List<FoodMaterialCollectionResData> getData() {
        return data;
    }

    /**
     * Stores the given list reference as it is, so later changes to that list show through
     * getData.
     */
    public void setData(List<FoodMaterialCollectionResData> data) {
        this.data = data;
    }

    public ReqMetaData getReqMetaData() {
        return reqMetaData;
    }

    public void setReqMetaData(ReqMetaData reqMetaData) {
        this.reqMetaData = reqMetaData;
    }

    @Override
    public String toString() {
        return "FoodMaterialCollectionResDto{" +
                "data=" + data +
                ", reqMetaData=" + reqMetaData +
                '}';
    }
}
