package com.lc.galdero.eventbus;

/**
 * Posted when an article is collected or its collection cancelled.
 */
public class ArticleOperateEvent {
    private String what;
    private String articleId;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
