package com.lc.galdero.net.netbean;

/**
 * Paging of a request: page number and page size.
 */
public class ReqMetaData {

    private int page;
    private int size;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
