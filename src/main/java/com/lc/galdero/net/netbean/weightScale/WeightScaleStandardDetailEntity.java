/*
 * Describes one band of a body index standard: the standard it belongs to, its name, a remark, a
 * colour code and its lower bound.
 */
package com.lc.galdero.net.netbean.weightScale;

/**
 * Range of a body index standard.
 */
public class WeightScaleStandardDetailEntity {

    private int uuId;
    /**
     * Refers to the owning standard by its id.
     */
    private int standardId;
    private String name;
    private String remark;
    private String colorCode;
    /**
     * Only a lower bound is stored; the band's upper end is not held in this class, and min is
     * null when unset.
     */
    private Double min;

    public int getUuId() {
        return uuId;
    }

    public void setUuId(int uuId) {
        this.uuId = uuId;
    }

    public int getStandardId() {
        return standardId;
    }

    public void setStandardId(int standardId) {
        this.standardId = standardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public Double getMin() {
        return min;
    }

    public void setMin(Double min) {
        this.min = min;
    }
}
