/*
 * Carries two lists of HeatMaterialNameEntity, one for hot searches and one for latest searches.
 * It has plain accessors and a toString that prints both lists.
 */
package com.lc.galdero.net.netbean.heat;

import java.util.List;

public class HeatMaterialSearchData {

    /**
     * Both lists are held by reference and stay null until set, so iterating over them needs a
     * null check first.
     */
    private List<HeatMaterialNameEntity> hotSearch;

    private List<HeatMaterialNameEntity> latestSearch;

    public List<HeatMaterialNameEntity> getHotSearch() {
        return hotSearch;
    }

    public void setHotSearch(List<HeatMaterialNameEntity> hotSearch) {
        this.hotSearch = hotSearch;
    }

    public List<HeatMaterialNameEntity> getLatestSearch() {
        return latestSearch;
    }

    public void setLatestSearch(List<HeatMaterialNameEntity> latestSearch) {
        this.latestSearch = latestSearch;
    }

    @Override
    public String toString() {
        return "HeatMaterialSearchData{" +
                "hotSearch=" + hotSearch +
                ", latestSearch=" + latestSearch +
                '}';
    }
}
