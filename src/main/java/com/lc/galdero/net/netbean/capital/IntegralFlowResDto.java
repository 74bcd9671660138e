/*
 * Response that extends BaseResDto with a list of FinancialDetailsResData held in the field data;
 * the list stays null until setData is called, and toString prints only this list.
 */
package com.lc.galdero.net.netbean.capital;

import com.lc.galdero.net.netbean.BaseResDto;

import java.util.List;

public class IntegralFlowResDto extends BaseResDto {
    private List<FinancialDetailsResData> data;

    public List<FinancialDetailsResData> getData() {
        return data;
    }

    public void setData(List<FinancialDetailsResData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "IntegralFlowResDto{" +
                "data=" + data +
                '}';
    }
}
