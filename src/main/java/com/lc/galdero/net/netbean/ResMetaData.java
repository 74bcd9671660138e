package com.lc.galdero.net.netbean;

/**
 * Paging of a reply: total number of items.
 */
public class ResMetaData {

    private long total;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
