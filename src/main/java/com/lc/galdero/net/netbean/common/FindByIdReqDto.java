/*
 * Request body that wraps a single string value in data alongside a ReqMetaData object; both start
 * null and are set independently.
 */
package com.lc.galdero.net.netbean.common;

import com.lc.galdero.net.netbean.ReqMetaData;

public class FindByIdReqDto {

    private String data;

    private ReqMetaData metaData;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public ReqMetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(ReqMetaData metaData) {
        this.metaData = metaData;
    }

    /**
     * Prints data in quotes and metaData via its own toString.
     */
    @Override
    public String toString() {
        return "FindByIdReqDto{" +
                "data='" + data + '\'' +
                ", metaData=" + metaData +
                '}';
    }
}
