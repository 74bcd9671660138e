/*
 * Holds one entry of the weight record list: the record time and creation time as Long values,
 * plus current weight and ketonuria as strings.
 */
package com.lc.galdero.net.netbean.user;

/**
 * 体重记录列表
 */

public class WeightChangeLogListData {

    /**
     * 记录日期（与创建时间同一天）
     */
    private Long recordTime;
    /**
     * 创建时间
     */
    private Long inTime;
    /**
     * 当前体重
     */
    private String currentWeight ;
    /**
     * 是否携带	酮尿	vachar
     */
    private String ketonuria;

    /**
     * This is a Long here, while the record request sends recordTime as a String, so a value read
     * from this list must be converted before reuse in a request.
     */
    public Long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(Long recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * Null when the entry carries no creation time.
     */
    public Long getInTime() {
        return inTime;
    }

    public void setInTime(Long inTime) {
        this.inTime = inTime;
    }

    public String getCurrentWeight() {
        return currentWeight;
    }

    public void setCurrentWeight(String currentWeight) {
        this.currentWeight = currentWeight;
    }

    public String getKetonuria() {
        return ketonuria;
    }

    public void setKetonuria(String ketonuria) {
        this.ketonuria = ketonuria;
    }

    @Override
    public String toString() {
        return "WeightChangeLogListData{" +
                "recordTime=" + recordTime +
                ", inTime=" + inTime +
                ", currentWeight='" + currentWeight + '\'' +
                ", ketonuria='" + ketonuria + '\'' +
                '}';
    }
}
