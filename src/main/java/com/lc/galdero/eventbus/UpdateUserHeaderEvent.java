package com.lc.galdero.eventbus;

/**
 * Posted after the head image changed; url is the new image.
 */
public class UpdateUserHeaderEvent {
    private String what;
    private String url;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
