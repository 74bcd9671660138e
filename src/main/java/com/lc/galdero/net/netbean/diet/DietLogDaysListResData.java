/*
 * Holds one day's entry in a diet-log listing: a time label, a heat value, a checked flag, and the
 * day's records grouped by type in NewVersionGetDietLogDaysListData.
 */
package com.lc.galdero.net.netbean.diet;

import java.util.List;

public class DietLogDaysListResData {
    private String time;
    /**
     * Boxed Double, so it may be null, and unboxing a null value into a double throws
     * NullPointerException.
     */
    private Double heat;
    private Boolean isChecked;
    private List<NewVersionGetDietLogDaysListData> listData;


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Double getHeat() {
        return heat;
    }

    public void setHeat(Double heat) {
        this.heat = heat;
    }

    public List<NewVersionGetDietLogDaysListData> getListData() {
        return listData;
    }

    public void setListData(List<NewVersionGetDietLogDaysListData> listData) {
        this.listData = listData;
    }

    /**
     * The accessors are named getChecked/setChecked, so accessor-based code sees a property called
     * checked while the field is isChecked.
     */
    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        return "DietLogDaysListResData{" +
                "time='" + time + '\'' +
                ", heat=" + heat +
                ", listData=" + listData +
                ", isChecked=" + isChecked +
                '}';
    }
}
