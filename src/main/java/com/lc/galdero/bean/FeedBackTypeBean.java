/*
 * Holds the list of feedback types offered for selection, each with an id, a display name and a
 * selected flag.
 */
package com.lc.galdero.bean;

import java.util.List;

/**
 * The feedback types to choose from.
 */
public class FeedBackTypeBean {
    private List<FeedbackTypeBean> feedbackType;

    public List<FeedbackTypeBean> getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(List<FeedbackTypeBean> feedbackType) {
        this.feedbackType = feedbackType;
    }

    /**
     * select is set on the phone only.
     */
    public static class FeedbackTypeBean {
        /**
         * An int, so an entry whose id was never set reads as 0.
         */
        private int id;
        private String typeName;
        /**
         * Starts false on every new object and changes only through setSelect.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
