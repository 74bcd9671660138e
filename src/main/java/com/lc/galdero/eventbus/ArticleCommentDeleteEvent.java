package com.lc.galdero.eventbus;

/**
 * Asks the article page to delete the comment with this id.
 */
public class ArticleCommentDeleteEvent {
    private String what;
    private String id;//评论id

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
