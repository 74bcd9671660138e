/*
 * Carries a total count, eight per-kind message counts and a nested push setting bean. Every count
 * is a primitive int, and every accessor only reads or writes its field. Nothing here keeps
 * allCount equal to the sum of the other counts, so each value is used exactly as it was received.
 */
package com.lc.galdero.net.netbean.comMessage;

/**
 * Unread message counts.
 */
public class ComUserMsgCountOutPutDto {

    /**
     * The counts default to 0, so a count that was never set cannot be told apart from a real
     * zero.
     */
    private int allCount;
    private int commentCount;
    private int comCommentCount;
    private int replyCount;
    private int atCount;
    private int followerCount;
    private int praiseCount;
    private int notifyCount;
    private int activityCount;
    /**
     * Null until set, so check it before reading its fields.
     */
    private SettingPushBean settingPush;

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getComCommentCount() {
        return comCommentCount;
    }

    public void setComCommentCount(int comCommentCount) {
        this.comCommentCount = comCommentCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getAtCount() {
        return atCount;
    }

    public void setAtCount(int atCount) {
        this.atCount = atCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getNotifyCount() {
        return notifyCount;
    }

    public void setNotifyCount(int notifyCount) {
        this.notifyCount = notifyCount;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public SettingPushBean getSettingPush() {
        return settingPush;
    }

    public void setSettingPush(SettingPushBean settingPush) {
        this.settingPush = settingPush;
    }

    /**
     * Static nested, so, unlike the inner data classes in the request dtos, it can be created
     * without an outer count object.
     */
    public static class SettingPushBean {

        private String introduce;
        /**
         * Kept as a string and never parsed into a time here.
         */
        private String startTime;

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
