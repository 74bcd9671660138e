/*
 * Holds one comment text together with a type code and two target ids, an article id and a comment
 * id, both of which stay null unless set.
 */
package com.lc.galdero.net.netbean.common;

/**
 * Comment on an article (type 0) or on a comment (type 1).
 */
public class ArticleCommentReqData {

    /**
     * Primitive int, so a bean that is never given a type holds 0, which the class comment names
     * as the article case.
     */
    private int type;
    private String articleId;
    private String commentId;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
