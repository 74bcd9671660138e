/*
 * Response that extends BaseResDto with a list of CapitalIOListResData entries; the list is null
 * until set, and toString prints it through the list's own toString.
 */
package com.lc.galdero.net.netbean.capital;

import com.lc.galdero.net.netbean.BaseResDto;

import java.util.List;

public class CapitalIOListResDto extends BaseResDto{
    private List<CapitalIOListResData> capitalIOListResData;

    public List<CapitalIOListResData> getCapitalIOListResData() {
        return capitalIOListResData;
    }

    public void setCapitalIOListResData(List<CapitalIOListResData> capitalIOListResData) {
        this.capitalIOListResData = capitalIOListResData;
    }

    @Override
    public String toString() {
        return "CapitalIOListResDto{" +
                "capitalIOListResData=" + capitalIOListResData +
                '}';
    }
}
