/*
 * Carries one activity notice of the message list as private fields with a plain getter and setter
 * each; no method validates or converts a value, so the getter returns what the setter received.
 */
package com.lc.galdero.bean;

/**
 * One activity notice in the message list.
 */
public class ActivityBean {
    private String img;
    private String title;
    private String introduce;
    /**
     * If never set, activityStatus reads as 0 and startTime as 0, because primitive fields default
     * to zero.
     */
    private int activityStatus;
    private long startTime;//开始时间
    private String pushType;
    private String link;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
