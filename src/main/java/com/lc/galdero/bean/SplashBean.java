/*
 * Holds one launch-screen entry as mutable fields with plain getters and setters; no method
 * validates or derives a value.
 */
package com.lc.galdero.bean;

public class SplashBean {
    private int id;
    //图片
     private String img;
     //路径
     private String link;
     //秒数
     private int secondNum;
     //添加时间
     private long addTime;
     //活动screenStatus
     private int screenStatus;
     //活动页面设置
       private int activitySettingId;
     //是否删除
    private int flagDel;
    //启动图类型
    private String screenType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getSecondNum() {
        return secondNum;
    }

    /**
     * Stores the seconds value unchanged; no bound is applied, so 0 or a negative number passes
     * through as given.
     */
    public void setSecondNum(int secondNum) {
        this.secondNum = secondNum;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getScreenStatus() {
        return screenStatus;
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    public int getActivitySettingId() {
        return activitySettingId;
    }

    public void setActivitySettingId(int activitySettingId) {
        this.activitySettingId = activitySettingId;
    }

    public int getFlagDel() {
        return flagDel;
    }

    /**
     * flagDel is an int, not a boolean, and this class gives no meaning to its values.
     */
    public void setFlagDel(int flagDel) {
        this.flagDel = flagDel;
    }

    public String getScreenType() {
        return screenType;
    }

    /**
     * screenType is a String, unlike the numeric status fields, and is stored as given.
     */
    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }
}
