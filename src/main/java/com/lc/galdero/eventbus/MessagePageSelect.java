package com.lc.galdero.eventbus;

/**
 * Asks MainActivity to show page pageNum.
 */
public class MessagePageSelect {
    int pageNum;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
