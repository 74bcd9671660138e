/*
 * Wraps a single keyword string for a food material search.
 */
package com.lc.galdero.net.netbean.heat;

/**
 * Search word.
 */
public class HeatMaterialNameEntity {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
