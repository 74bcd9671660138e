/*
 * Holds two images and two titles per item with plain accessors; imgUrl is an int while imgUrl2 is
 * a String, so the two image fields hold different kinds of value.
 */
package com.lc.galdero.bean;

public class KnowledgeBean {
    int imgUrl;
    String imgUrl2;
    String strTitle;
    String strTitle2;

    public int getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(int imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl2() {
        return imgUrl2;
    }

    public void setImgUrl2(String imgUrl2) {
        this.imgUrl2 = imgUrl2;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStrTitle2() {
        return strTitle2;
    }

    public void setStrTitle2(String strTitle2) {
        this.strTitle2 = strTitle2;
    }
}
