/*
 * Request for changing an existing diet, chosen by dietId, with new content, images and foods;
 * unlike HeatDietReqDto it has no date, type or syncCommunity.
 */
package com.lc.galdero.net.netbean.heat;

import java.util.List;

/**
 * Edited diet of a meal.
 */
public class HeatEditDietReqDto {

    private String dietId;
    private String content;
    /**
     * The setters store lists by reference, so a list changed after setImgIds or setFoods is seen
     * here; an unset imgType reads 0.
     */
    private List<String> imgIds;
    private int imgType;
    private List<HeatInitDietReqDto> foods;

    public String getDietId() {
        return dietId;
    }

    public void setDietId(String dietId) {
        this.dietId = dietId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgIds() {
        return imgIds;
    }

    public void setImgIds(List<String> imgIds) {
        this.imgIds = imgIds;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public List<HeatInitDietReqDto> getFoods() {
        return foods;
    }

    public void setFoods(List<HeatInitDietReqDto> foods) {
        this.foods = foods;
    }
}
