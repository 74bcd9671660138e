/*
 * Holds one recipe as returned by the server: identity and main image, ingredient lists, counters,
 * texts, timestamps, per-user flags and link strings. The fields are independent, and no method
 * derives one value from another. Each getter returns the stored reference or boxed value as last
 * set, null by default, and toString prints all 23 fields.
 */
package com.lc.galdero.net.netbean.diet;

import com.lc.galdero.net.netbean.file.UploadImageResData;

import java.util.List;

public class RecipeResData {
    /**
     * The accessors are getUuId/setUuId, so property-based code sees uuId under this exact
     * spelling.
     */
    private String uuId;
    private UploadImageResData mainImage;//主图
    private String name; //名称
    /**
     * A single alias String kept beside the aliases list; no code here keeps the two in step.
     */
    private String alias;
    private List<String> aliases; //别名
    /**
     * mainFoods and foods hold RecipeIngredient objects while foodIds holds only ids, so the three
     * lists may differ in size and content.
     */
    private List<RecipeIngredient> mainFoods; //主料
    private List<RecipeIngredient> foods; //配料（辅料）
    private List<String> foodIds; //食材（列表只有Id）
    /**
     * The three counters are boxed Integers that may be null; incrementing one without a null
     * check throws NullPointerException on unboxing.
     */
    private Integer lookUpNo; //查看次数
    private Integer collectionNo; //收藏次数
    private Integer thumbsUpNo; //点赞次数
    /**
     * Integer here, whereas DietLogDaysListResData keeps heat as a Double, so this field cannot
     * store a fractional value.
     */
    private Integer quantityHeat; //热量
    private String detailsText; //配方（文本）
    private String note; //配方注意事项
    /**
     * Long values with no unit fixed by this class.
     */
    private Long uploadTime; //上传时间
    private Long updateTime; //修改时间
    /**
     * The three flags are boxed Booleans and can be null, so if (getThumbsUp()) throws when the
     * field was never set.
     */
    private Boolean isThumbsUp; //是否点赞
    private Boolean isCollection; //是否收藏
    private Boolean isRecommend; //是否推荐
    /**
     * webUrl, shareUrl and miniPage are plain Strings; nothing here builds or checks them.
     */
    private String webUrl;
    private String shareUrl;
    private String miniPage;
    private Boolean isChecked;

    /**
     * The accessors follow a different order from the fields, starting with the ingredient lists;
     * the order has no effect on behaviour.
     */
    public List<RecipeIngredient> getMainFoods() {
        return mainFoods;
    }

    public void setMainFoods(List<RecipeIngredient> mainFoods) {
        this.mainFoods = mainFoods;
    }

    public List<RecipeIngredient> getFoods() {
        return foods;
    }

    public void setFoods(List<RecipeIngredient> foods) {
        this.foods = foods;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public UploadImageResData getMainImage() {
        return mainImage;
    }

    public void setMainImage(UploadImageResData mainImage) {
        this.mainImage = mainImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public void setAliases(List<String> aliases) {
        this.aliases = aliases;
    }

    public List<String> getFoodIds() {
        return foodIds;
    }

    public void setFoodIds(List<String> foodIds) {
        this.foodIds = foodIds;
    }

    public Integer getLookUpNo() {
        return lookUpNo;
    }

    public void setLookUpNo(Integer lookUpNo) {
        this.lookUpNo = lookUpNo;
    }

    public Integer getCollectionNo() {
        return collectionNo;
    }

    public void setCollectionNo(Integer collectionNo) {
        this.collectionNo = collectionNo;
    }

    public Integer getThumbsUpNo() {
        return thumbsUpNo;
    }

    public void setThumbsUpNo(Integer thumbsUpNo) {
        this.thumbsUpNo = thumbsUpNo;
    }

    public Integer getQuantityHeat() {
        return quantityHeat;
    }

    public void setQuantityHeat(Integer quantityHeat) {
        this.quantityHeat = quantityHeat;
    }

    public String getDetailsText() {
        return detailsText;
    }

    public void setDetailsText(String detailsText) {
        this.detailsText = detailsText;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * These accessor names drop the is prefix, so property-based tools see thumbsUp, collection,
     * recommend and checked for the four is-fields.
     */
    public Boolean getThumbsUp() {
        return isThumbsUp;
    }

    public void setThumbsUp(Boolean thumbsUp) {
        isThumbsUp = thumbsUp;
    }

    public Boolean getCollection() {
        return isCollection;
    }

    public void setCollection(Boolean collection) {
        isCollection = collection;
    }

    public Boolean getRecommend() {
        return isRecommend;
    }

    public void setRecommend(Boolean recommend) {
        isRecommend = recommend;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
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

    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    /**
     * Prints every field in declaration order; lists print through their own toString, and null
     * values print as null.
     */
    @Override
    public String toString() {
        return "RecipeResData{" +
                "uuId='" + uuId + '\'' +
                ", mainImage=" + mainImage +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", aliases=" + aliases +
                ", mainFoods=" + mainFoods +
                ", foods=" + foods +
                ", foodIds=" + foodIds +
                ", lookUpNo=" + lookUpNo +
                ", collectionNo=" + collectionNo +
                ", thumbsUpNo=" + thumbsUpNo +
                ", quantityHeat=" + quantityHeat +
                ", detailsText='" + detailsText + '\'' +
                ", note='" + note + '\'' +
                ", uploadTime=" + uploadTime +
                ", updateTime=" + updateTime +
                ", isThumbsUp=" + isThumbsUp +
                ", isCollection=" + isCollection +
                ", isRecommend=" + isRecommend +
                ", webUrl='" + webUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", miniPage='" + miniPage + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
