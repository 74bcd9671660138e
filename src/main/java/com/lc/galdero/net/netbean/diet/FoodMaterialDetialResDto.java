/*
 * Response wrapper for a single food-material detail: one FoodMaterialResData object rather than a
 * list, null until set.
 */
package com.lc.galdero.net.netbean.diet;

import com.lc.galdero.net.netbean.BaseResDto;

public class FoodMaterialDetialResDto extends BaseResDto {

    private FoodMaterialResData data;


    public FoodMaterialResData getData() {
        return data;
    }

    public void setData(FoodMaterialResData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FoodMaterialDetialResDto{" +
                "data=" + data +
                '}';
    }
}
