/*
 * Holds a topic name, an image url and a path as three plain strings.
 */
package com.lc.galdero.net.netbean.community;

/**
 * Topic.
 */
public class ComActivityDto {

    /**
     * ComRecsInputDto carries a field of the same name, which it uses to filter dynamics by topic.
     */
    private String actName;
    private String imageUrl;
    private String path;

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
