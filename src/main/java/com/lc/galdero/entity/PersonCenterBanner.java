package com.lc.galdero.entity;

/**
 * A banner on the "me" page; type tells which banner it is.
 */
public class PersonCenterBanner {
    private String url;
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
