/*
 * Generic response that adds a payload of type T and a ResMetaData to whatever BaseResDto carries.
 */
package com.lc.galdero.net.netbean;

public class BaseMetaResDto<T> extends BaseResDto{
	private T data;
	private ResMetaData resMetaData;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ResMetaData getResMetaData() {
        return resMetaData;
    }

    public void setResMetaData(ResMetaData resMetaData) {
        this.resMetaData = resMetaData;
    }

    /**
     * Only data and resMetaData appear here; nothing inherited from BaseResDto is printed, since
     * super.toString is not called.
     */
    @Override
    public String toString() {
        return "BaseMetaResDto{" +
                "data=" + data +
                ", resMetaData=" + resMetaData +
                '}';
    }
}
