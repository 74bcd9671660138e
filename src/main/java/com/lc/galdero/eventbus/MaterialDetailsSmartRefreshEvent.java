package com.lc.galdero.eventbus;

/**
 * Refresh or load more on the material details page; curPage is the page shown.
 */
public class MaterialDetailsSmartRefreshEvent {
    private String what;
    private int curPage;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }
}
