/*
 * Pairs a banner image url with the web address it links to; it matches BannerImgsResData field
 * for field but is a separate type.
 */
package com.lc.galdero.net.netbean.common;

/**
 * Mall banner image and its link.
 */
public class GetShoppingBannerImgsResData {

    private String url;
    private String webUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
