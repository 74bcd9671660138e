package com.lc.galdero.eventbus;

/**
 * Asks MainActivity to show the page named by pageCode.
 */
public class MainShowPageEvent {
    private String what;
    private String pageCode;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }
}
