/*
 * Response wrapper that adds a list of food-type label entries to the BaseResDto fields; toString
 * prints only that list.
 */
package com.lc.galdero.net.netbean.diet;

import com.lc.galdero.net.netbean.BaseResDto;

import java.util.List;

public class FoodTypeLableResDto extends BaseResDto {

    private List<FoodTypeLableResData> data;


    public List<FoodTypeLableResData> getData() {
        return data;
    }

    public void setData(List<FoodTypeLableResData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FoodTypeLableResDto{" +
                "data=" + data +
                '}';
    }
}
