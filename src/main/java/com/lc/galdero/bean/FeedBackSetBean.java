/*
 * Pairs a feedback id with a solve status; the fields are package-private and are also reachable
 * through plain getters and setters.
 */
package com.lc.galdero.bean;

public class FeedBackSetBean {
    long feedbackId;
    int solveStatus;

    public long getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(long feedbackId) {
        this.feedbackId = feedbackId;
    }

    public int getSolveStatus() {
        return solveStatus;
    }

    public void setSolveStatus(int solveStatus) {
        this.solveStatus = solveStatus;
    }
}
