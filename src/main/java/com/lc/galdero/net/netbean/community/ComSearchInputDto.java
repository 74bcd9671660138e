/*
 * Holds a search text and a user id; either one can be left null, because nothing here requires a
 * value.
 */
package com.lc.galdero.net.netbean.community;

/**
 * Search of dynamics or topics.
 */
public class ComSearchInputDto {

    private String text;
    private String userId;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
