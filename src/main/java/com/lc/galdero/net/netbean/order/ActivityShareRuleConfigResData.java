/*
 * Holds a share title and a background image string, each read and written through its own getter
 * and setter with no checks.
 */
package com.lc.galdero.net.netbean.order;

/**
 * Share title and image.
 */
public class ActivityShareRuleConfigResData {

    private String title;
    private String bgImg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }
}
