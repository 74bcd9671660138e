/*
 * Groups one food category, identified by uuId and name, with the FoodMaterialResData entries
 * listed under it.
 */
package com.lc.galdero.net.netbean.diet;

import java.util.List;

/**
 * Food material class with its materials.
 */
public class FoodTypeLableResData {

    private String uuId;
    private String name;
    private List<FoodMaterialResData> list;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the held list itself, not a copy; it is null until setList runs.
     */
    public List<FoodMaterialResData> getList() {
        return list;
    }

    public void setList(List<FoodMaterialResData> list) {
        this.list = list;
    }
}
