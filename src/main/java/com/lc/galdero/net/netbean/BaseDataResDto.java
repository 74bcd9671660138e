package com.lc.galdero.net.netbean;

/**
 * Reply envelope with a data payload of type T, parsed through TypeToken.
 */
public class BaseDataResDto<T> extends BaseResDto {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
