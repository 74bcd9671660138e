/*
 * Only the setters fill fields, so any field a caller leaves alone is sent as null; goodsId, gcId
 * and content are independent strings with no checks between them.
 */
package com.lc.galdero.net.netbean.goodsComment;

/**
 * Goods comments query, or a reply to a comment.
 */
public class GoodsCommentFindAllReqData {

    private String goodsId;
    private String gcId;
    private String content;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGcId() {
        return gcId;
    }

    public void setGcId(String gcId) {
        this.gcId = gcId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
