/*
 * Two boxed Boolean flags, collect and praise, exposed as getCollect/getPraise; both start null,
 * so callers that unbox them into boolean must handle the unset case first.
 */
package com.lc.galdero.net.netbean.common;

public class IsPraiseOrCollectResData {
    private Boolean isCollect;
    private Boolean isPraise;

    public Boolean getCollect() {
        return isCollect;
    }

    public void setCollect(Boolean collect) {
        isCollect = collect;
    }

    public Boolean getPraise() {
        return isPraise;
    }

    public void setPraise(Boolean praise) {
        isPraise = praise;
    }

    @Override
    public String toString() {
        return "IsPraiseOrCollectResData{" +
                "isCollect=" + isCollect +
                ", isPraise=" + isPraise +
                '}';
    }
}
