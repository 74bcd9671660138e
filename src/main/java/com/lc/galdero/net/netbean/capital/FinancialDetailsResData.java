/*
 * Reply bean for one change in points, funds or an account, with the goods names and a remark.
 * changeQuantity is a boxed Double and can be null, changeDate is a primitive long that defaults
 * to 0, and getGoodsNames returns the stored list itself, which may be null.
 */
package com.lc.galdero.net.netbean.capital;

import java.util.List;

/**
 * One points/fund/account change.
 */
public class FinancialDetailsResData {

    private Double changeQuantity;
    private List<String> goodsNames;
    private long changeDate;
    private String remark;

    public Double getChangeQuantity() {
        return changeQuantity;
    }

    public void setChangeQuantity(Double changeQuantity) {
        this.changeQuantity = changeQuantity;
    }

    public List<String> getGoodsNames() {
        return goodsNames;
    }

    public void setGoodsNames(List<String> goodsNames) {
        this.goodsNames = goodsNames;
    }

    public long getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(long changeDate) {
        this.changeDate = changeDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
