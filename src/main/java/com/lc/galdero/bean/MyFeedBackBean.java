/*
 * Plain data holder for one feedback entry: a type name, the text, attached images, a contact
 * string, an int status and a long time value. Each field has a getter and setter that store or
 * return the value with no checks. The image list is stored and returned as the same reference, so
 * the caller and this object share it.
 */
package com.lc.galdero.bean;

import java.util.List;

/**
 * One feedback the user sent.
 */
public class MyFeedBackBean {
    private String typeName;
    private String content;
    private List<ImgsBean> imgs;
    private String contact;
    private int feedbackStatus;
    private long inTime;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImgsBean> imgs) {
        this.imgs = imgs;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getFeedbackStatus() {
        return feedbackStatus;
    }

    public void setFeedbackStatus(int feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
    }

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    /**
     * One attached image, which holds only a URL string that is never checked.
     */
    public static class ImgsBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
