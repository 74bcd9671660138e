package com.lc.galdero.eventbus;

/**
 * Posted when a cookbook is collected or its collection cancelled.
 */
public class CookbookOperateEvent {
    private String what;
    private String cookbookId;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getCookbookId() {
        return cookbookId;
    }

    public void setCookbookId(String cookbookId) {
        this.cookbookId = cookbookId;
    }
}
