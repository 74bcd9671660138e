/*
 * Generic envelope with the same shape as BaseDataReqDto, a payload of type T plus a ReqMetaData,
 * but it relies on the implicit no-argument constructor.
 */
package com.lc.galdero.net.netbean;

public class BaseInputDto<T>{
	private T data;
	private ReqMetaData metaData;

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
     * An unset field prints as null, e.g. BaseInputDto{data=null, metaData=null} when nothing was
     * set.
     */
    @Override
    public String toString() {
        return "BaseInputDto{" +
                "data=" + data +
                ", metaData=" + metaData +
                '}';
    }
}
