/*
 * Request for posting a comment on goods from an order: orderId and goodsId name the purchase,
 * star and content hold the rating and text, and commentImageIds lists ids of attached images.
 */
package com.lc.galdero.net.netbean.goodsComment;

import java.util.List;

/**
 * Goods comment.
 */
public class GoodsCommentReqData {

    private String orderId;
    private String goodsId;
    /**
     * Primitive int with no range check, so an unset rating is sent as 0.
     */
    private int star;
    private String content;
    private List<String> commentImageIds;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getCommentImageIds() {
        return commentImageIds;
    }

    public void setCommentImageIds(List<String> commentImageIds) {
        // Stores the caller's list itself, so later changes to that list are seen here.
        this.commentImageIds = commentImageIds;
    }
}
