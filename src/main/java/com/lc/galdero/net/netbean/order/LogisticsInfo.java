/*
 * Holds one logistics step as a text context and a time string; ftime stays text, so no date
 * parsing happens here.
 */
package com.lc.galdero.net.netbean.order;

/**
 * One logistics step.
 */
public class LogisticsInfo {

    private String context;
    private String ftime;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getFtime() {
        return ftime;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }
}
