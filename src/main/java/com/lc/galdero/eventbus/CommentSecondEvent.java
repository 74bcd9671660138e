package com.lc.galdero.eventbus;

/**
 * Asks the post page to open the reply box for a comment.
 */
public class CommentSecondEvent {
    private String what;
    private String id;//评论id
    private String username;//被回复人昵称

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
