/*
 * Holds one article with an id, a title, a description, content and an image bean, plus a
 * selection flag used when the article appears in a list.
 */
package com.lc.galdero.net.netbean.common;

import com.lc.galdero.net.netbean.file.UploadImageResData;

/**
 * Article.
 */
public class GalderoArticle {

    private String uuId;
    private String title;
    private String desc;
    private String content;
    /**
     * Reuses the upload image bean from the file package.
     */
    private UploadImageResData img;
    /**
     * Boxed Boolean, so it starts null, and unboxing it in a condition without a null check throws
     * NullPointerException.
     */
    private Boolean checked;//selected in the collect list

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UploadImageResData getImg() {
        return img;
    }

    public void setImg(UploadImageResData img) {
        this.img = img;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
