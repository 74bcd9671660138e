/*
 * Holds one diet-log record as returned by the server: its category, text, images and id, plus
 * three Boolean display flags. Instances fill DietLogResDto's per-day lists and the grouped lists
 * in NewVersionGetDietLogDaysListData, and every accessor simply stores or returns the field.
 */
package com.lc.galdero.net.netbean.diet;

import com.lc.galdero.net.netbean.file.UploadImageResData;

import java.util.List;

public class DietLogResData {
    private Integer type; //饮食分类
    private String content; //饮食内容
    private List<UploadImageResData> imgDatas; //饮食图片
    /**
     * Integer kept apart from imgDatas; no code here ties its value to the size or content of that
     * list.
     */
    private Integer imgType;
    private String dietLogId; //饮食的唯一id
    /**
     * Long with no unit fixed by this class; null until set.
     */
    private Long inTime;
    /**
     * isChecked, showTitle and showDivider are boxed Booleans, so each can be null, and unboxing a
     * null one in a condition throws NullPointerException.
     */
    private Boolean isChecked;
    private Boolean showTitle;
    private Boolean showDivider;



    public String getDietLogId() {
        return dietLogId;
    }

    public void setDietLogId(String dietLogId) {
        this.dietLogId = dietLogId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<UploadImageResData> getImgDatas() {
        return imgDatas;
    }

    public void setImgDatas(List<UploadImageResData> imgDatas) {
        this.imgDatas = imgDatas;
    }

    public Integer getImgType() {
        return imgType;
    }

    public void setImgType(Integer imgType) {
        this.imgType = imgType;
    }

    public Long getInTime() {
        return inTime;
    }

    public void setInTime(Long inTime) {
        this.inTime = inTime;
    }

    /**
     * These accessor names drop the is prefix, so property-based tools see checked for this field.
     */
    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public Boolean getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(Boolean showTitle) {
        this.showTitle = showTitle;
    }

    public Boolean getShowDivider() {
        return showDivider;
    }

    public void setShowDivider(Boolean showDivider) {
        this.showDivider = showDivider;
    }

    @Override
    public String toString() {
        // Lists dietLogId first, ahead of declaration order; null fields print as null.
        return "DietLogResData{" +
                "dietLogId='" + dietLogId + '\'' +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", imgDatas=" + imgDatas +
                ", imgType=" + imgType +
                ", inTime=" + inTime +
                ", isChecked=" + isChecked +
                ", showTitle=" + showTitle +
                ", showDivider=" + showDivider +
                '}';
    }
}
