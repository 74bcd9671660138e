/*
 * Request for recording a new meal's diet: a date and meal type, free text, image ids with an
 * imgType, the foods eaten as HeatInitDietReqDto items, and a syncCommunity flag.
 */
package com.lc.galdero.net.netbean.heat;

import java.util.List;

/**
 * New diet of a meal.
 */
public class HeatDietReqDto {

    private String date;
    /**
     * The primitive ints type and imgType default to 0 and syncCommunity to false, so leaving them
     * unset still sends a value.
     */
    private int type;
    private String content;
    private List<String> imgIds;
    private int imgType;
    /**
     * Same item type as HeatEditDietReqDto.foods, so one food list can be built for both requests.
     */
    private List<HeatInitDietReqDto> foods;
    private boolean syncCommunity;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public boolean isSyncCommunity() {
        return syncCommunity;
    }

    public void setSyncCommunity(boolean syncCommunity) {
        this.syncCommunity = syncCommunity;
    }
}
