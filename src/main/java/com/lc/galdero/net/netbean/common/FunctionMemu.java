package com.lc.galdero.net.netbean.common;

/**
 * Link of a function entry.
 */
public class FunctionMemu {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
