package com.lc.galdero.eventbus;

/**
 * Posted when a post is praised, collected or deleted, or a user is followed or unfollowed.
 */
public class DynamicOrUserOperateEvent {
    private String what;
    private String userId;
    private String dynamicId;//动态id

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }
}
