/*
 * Generic request envelope that pairs a payload of type T with a ReqMetaData; both fields start
 * null and are filled only through the setters.
 */
package com.lc.galdero.net.netbean;

public class BaseDataReqDto<T> {
	private T data;
	private ReqMetaData metaData;

    /**
     * The explicit no-argument constructor sets nothing, so a caller must set both data and
     * metaData before they hold values.
     */
    public BaseDataReqDto() {

    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ReqMetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(ReqMetaData metaData) {
        this.metaData = metaData;
    }

    /**
     * Relies on each field's own toString and prints an unset field as null, e.g.
     * BaseDataReqDto{data=null, metaData=null}.
     */
    @Override
    public String toString() {
        return "BaseDataReqDto{" +
                "data=" + data +
                ", metaData=" + metaData +
                '}';
    }
}
