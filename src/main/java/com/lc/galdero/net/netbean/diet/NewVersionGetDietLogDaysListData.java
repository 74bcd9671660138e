/*
 * Groups diet-log records under one Integer type; DietLogDaysListResData keeps a list of these
 * groups as one day's records.
 */
package com.lc.galdero.net.netbean.diet;

import java.util.List;

public class NewVersionGetDietLogDaysListData {

    private Integer type;
    /**
     * Nothing here checks that each record's own type matches the group type.
     */
    private List<DietLogResData> list;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<DietLogResData> getList() {
        return list;
    }

    public void setList(List<DietLogResData> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "NewVersionGetDietLogDaysListData{" +
                "type=" + type +
                ", list=" + list +
                '}';
    }
}
