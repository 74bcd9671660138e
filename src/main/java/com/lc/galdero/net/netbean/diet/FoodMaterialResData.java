/*
 * Describes one food material through an id, texts, links, an image held both as a url and as an
 * upload image bean, two counters, a collection flag, a selection flag and a list of nutrient
 * entries. FoodMaterialCollectionResData extends this class and adds no fields, so every member
 * here is shared by both types. Each accessor only reads or writes its own field.
 */
package com.lc.galdero.net.netbean.diet;

import com.lc.galdero.net.netbean.file.UploadImageResData;

import java.util.List;

/**
 * Food material.
 */
public class FoodMaterialResData {

    private String uuId;
    private String name;
    private String description;
    /**
     * Kept as a string, so any numeric use needs it parsed first.
     */
    private String hot;
    /**
     * imgUrl and imgData both describe an image, and nothing here keeps them in step, so either
     * one may be set alone.
     */
    private String imgUrl;
    private UploadImageResData imgData;
    private String shareUrl;
    private String miniPage;
    private String webUrl;
    /**
     * status and count are boxed Integer values that stay null when absent, while isCollection
     * below is a primitive that reads as 0.
     */
    private Integer status;
    private Integer count;
    /**
     * Only the value 1 is noted; being an int, an unset value reads as 0.
     */
    private int isCollection;//1: collected
    /**
     * Boxed Boolean that starts null, so check it before using it in a condition.
     */
    private Boolean checked;
    /**
     * The entries are NutrientContentEntity objects, a type from this same package because no
     * import brings it in; the list is null until set and is kept by reference.
     */
    private List<NutrientContentEntity> nutrientContentEntityList;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public UploadImageResData getImgData() {
        return imgData;
    }

    public void setImgData(UploadImageResData imgData) {
        this.imgData = imgData;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getMiniPage() {
        return miniPage;
    }

    public void setMiniPage(String miniPage) {
        this.miniPage = miniPage;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public List<NutrientContentEntity> getNutrientContentEntityList() {
        return nutrientContentEntityList;
    }

    public void setNutrientContentEntityList(List<NutrientContentEntity> nutrientContentEntityList) {
        this.nutrientContentEntityList = nutrientContentEntityList;
    }
}
