package com.lc.galdero.net.netbean.capital;

/**
 * Cash-out channel and whether it is bound.
 */
public class BindWinthdrawAccountResData {

    private int type;//1: alipay, 2: wechat
    private Boolean bind;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Boolean getBind() {
        return bind;
    }

    public void setBind(Boolean bind) {
        this.bind = bind;
    }
}
