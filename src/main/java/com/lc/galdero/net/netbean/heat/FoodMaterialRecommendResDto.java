/*
 * One recommended food material with uuId, name, a value string and two URLs, url and webUrl; all
 * five are strings passed through unchanged.
 */
package com.lc.galdero.net.netbean.heat;

/**
 * Common food material.
 */
public class FoodMaterialRecommendResDto {

    private String uuId;
    private String name;
    /**
     * A string, so showing it needs no parsing, but any comparison or arithmetic does, for example
     * Double.parseDouble on a numeric text.
     */
    private String value;
    private String url;
    private String webUrl;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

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
