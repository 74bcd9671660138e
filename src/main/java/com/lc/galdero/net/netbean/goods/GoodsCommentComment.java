/*
 * One reply under a goods comment, with its text, a commentDate long and a flag marking whether
 * the seller wrote it; instances are Serializable.
 */
package com.lc.galdero.net.netbean.goods;

import java.io.Serializable;

/**
 * Reply to a goods comment.
 */
public class GoodsCommentComment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private long commentDate;
    /**
     * Boxed Boolean, null when unset, so test it with Boolean.TRUE.equals rather than unboxing it.
     */
    private Boolean sellerReply;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(long commentDate) {
        this.commentDate = commentDate;
    }

    public Boolean getSellerReply() {
        return sellerReply;
    }

    public void setSellerReply(Boolean sellerReply) {
        this.sellerReply = sellerReply;
    }
}
