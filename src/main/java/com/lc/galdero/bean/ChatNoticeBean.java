/*
 * Carries one notice of the group chat as private fields with plain getters and setters and no
 * logic of its own.
 */
package com.lc.galdero.bean;

/**
 * A notice of the camp group chat.
 */
public class ChatNoticeBean {
    private String imgUrl;
    private String content;
    private String groupName;
    /**
     * An int, so an unset count reads as 0; addTime, by contrast, is kept as text exactly as it
     * was set.
     */
    private int readNum;//已读人数
    private String addTime;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
