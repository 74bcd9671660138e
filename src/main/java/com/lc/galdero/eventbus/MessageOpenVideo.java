/*
 * Carries a video url, a title and a numeric id. The fields are package-private, so code in this
 * package can set them without the setters.
 */
package com.lc.galdero.eventbus;

/**
 * Asks the class page to play a video.
 */
public class MessageOpenVideo {
    String url;
    String title;
    /**
     * A long, unlike the String ids of other events. It is zero until set.
     */
    long id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
