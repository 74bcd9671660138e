/*
 * Pairs the id of the reported item with the reason text, both held as plain strings.
 */
package com.lc.galdero.net.netbean.community;

/**
 * Report of a dynamic or a user.
 */
public class ComReportInputDto {

    private String msgId;
    private String reportReason;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getReportReason() {
        return reportReason;
    }

    public void setReportReason(String reportReason) {
        this.reportReason = reportReason;
    }
}
