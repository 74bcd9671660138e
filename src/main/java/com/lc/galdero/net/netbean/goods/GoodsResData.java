/*
 * Carries one goods item as received over the network: names and text, weights, prices, stock and
 * sales counters, exchange settings, listing dates, images, comments, Boolean flags and six
 * link-style String fields. Each field has an unchecked getter and setter, so any value including
 * null is kept as given, and the class computes nothing from its fields. Some fields start with
 * values instead of null: four of the Boolean flags start false, isActivityGoods starts at 0,
 * goodsDetails starts as an empty string and goodsStatus starts at 1. Java serialization of a
 * filled instance also needs its nested image and GoodsComment objects to be serializable.
 */
package com.lc.galdero.net.netbean.goods;

import com.lc.galdero.net.netbean.file.UploadImageResData;

import java.io.Serializable;
import java.util.List;

public class GoodsResData implements Serializable{

    /**
     * This value is kept fixed so that serialized forms stay readable after compatible changes to
     * the field list.
     */
    private static final long serialVersionUID = 1L;

    /**
     * UUID
     */
    private String uuId;
    /**
     * 商品名称
     */
    private String name;

    /**
     * 商品简称
     */
    private String shortName;

    /**
     * 商品详情文本
     */
    private String detailText;

    /**
     * 商品实重
     */
    private Integer netWeight;
    /**
     * 商品重量
     */
    private Integer weight;
    /**
     * 商品原价
     */
    private Double originalPrice;
    /**
     * 商品现价
     */
    private Double presentPrice;
    /**
     * 运费
     */
    private Double deliveryFee;
    /**
     * 库存量
     */
    private Integer stockVolume;
    /**
     * 销量
     */
    private Integer salesVolume;
    /**
     * 收藏量
     */
    private Integer collectionVolume;
    /**
     * 评论量
     */
    private Integer commentVolume;
    /**
     * 评论数量
     */
    private Integer commentCount;
    /**
     * 服务说明
     */
    private String hint;
    /**
     * 公告
     */
    private String notice;
    /**
     * 是否可以兑换
     */
    private Integer isExchange;
    /**
     * 所需兑换积分
     */
    private Integer integral;
    /**
     * 更新时间
     */
    private Long updateDate;
    /**
     * 是否上下架
     */
    private Integer upDown;
    /**
     * 上架时间
     */
    private Long upDate;
    /**
     * 下架时间
     */
    private Long downDate;
    /**
     * 收藏时间
     */
    private Long collectionDate;
    /**
     * 是否删除
     */
    private Integer isDel;
    /**
     * 详情图片
     */
    private List<UploadImageResData> detailImages;
    /**
     * 商品评论
     */
    private List<GoodsComment> goodsComments;
    /**
     * 是否收藏
     */
    private Boolean isCollection = false;
    /**
     * 是否推荐
     */
    private Boolean isRecommend = false;
    /**
     * 是否为新品
     */
    private Boolean isNew = false;
    /**
     * 是否优惠商品
     */
    private Boolean isPreferential = false;


    /**
     * Six String fields share one declaration. Each has its own getter and setter and none has a
     * default. toString prints all six inside quotes, so unset ones appear as 'null'.
     */
    private String webUrl,
            shareUrl,
            miniPage,
            webUrl2,
            shareUrl2,
            miniPage2;

    /**
     * Starts at 0, so getIsActivityGoods returns 0 rather than null for an object that never had
     * it set. This class gives 0 no further meaning.
     */
    private Integer isActivityGoods = 0;

    /**
     * Starts as an empty string, not null. It is one of three fields, with isActivityGoods and
     * goodsStatus, that toString leaves out.
     */
    private String goodsDetails = "";

    /**
     * This is the only Boolean here without a default. getChecked returns null until setChecked is
     * called, so callers that unbox it to boolean throw NullPointerException.
     */
    private Boolean isChecked;

    /**
     *  商品状态
     */
    private Integer goodsStatus = 1;

    public Integer getIsActivityGoods() {
        return isActivityGoods;
    }

    public void setIsActivityGoods(Integer isActivityGoods) {
        this.isActivityGoods = isActivityGoods;
    }

    public String getGoodsDetails() {
        return goodsDetails;
    }

    public void setGoodsDetails(String goodsDetails) {
        this.goodsDetails = goodsDetails;
    }

    /**
     * Returns 1 for an object whose status was never set, because of the field default. Any
     * Integer, null included, can replace it through setGoodsStatus.
     */
    public Integer getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(Integer goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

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

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public Integer getNetWeight() {
        return netWeight;
    }

    public void setNetWeight(Integer netWeight) {
        this.netWeight = netWeight;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    /**
     * Prices are boxed Double values with no rounding or check. A missing price comes back as
     * null. With binary floating point, adding prices such as 0.1 and 0.2 gives
     * 0.30000000000000004.
     */
    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Double getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(Double presentPrice) {
        this.presentPrice = presentPrice;
    }

    public Double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(Double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public Integer getStockVolume() {
        return stockVolume;
    }

    public void setStockVolume(Integer stockVolume) {
        this.stockVolume = stockVolume;
    }

    public Integer getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(Integer salesVolume) {
        this.salesVolume = salesVolume;
    }

    public Integer getCollectionVolume() {
        return collectionVolume;
    }

    public void setCollectionVolume(Integer collectionVolume) {
        this.collectionVolume = collectionVolume;
    }

    public Integer getCommentVolume() {
        return commentVolume;
    }

    public void setCommentVolume(Integer commentVolume) {
        this.commentVolume = commentVolume;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * Exchange availability is an Integer, and the points needed sit in integral. This class does
     * not tie the two together or check either one.
     */
    public Integer getIsExchange() {
        return isExchange;
    }

    public void setIsExchange(Integer isExchange) {
        this.isExchange = isExchange;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    /**
     * Dates are held as Long values with no conversion in this class, and they read back as null
     * when unset.
     */
    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * The listing state is an Integer flag whose values this class neither interprets nor checks.
     */
    public Integer getUpDown() {
        return upDown;
    }

    public void setUpDown(Integer upDown) {
        this.upDown = upDown;
    }

    public Long getUpDate() {
        return upDate;
    }

    public void setUpDate(Long upDate) {
        this.upDate = upDate;
    }

    public Long getDownDate() {
        return downDate;
    }

    public void setDownDate(Long downDate) {
        this.downDate = downDate;
    }

    public Long getCollectionDate() {
        return collectionDate;
    }

    public void setCollectionDate(Long collectionDate) {
        this.collectionDate = collectionDate;
    }

    public Integer getIsDel() {
        return isDel;
    }

    public void setIsDel(Integer isDel) {
        this.isDel = isDel;
    }

    /**
     * Reads mainImage, whose field is declared further down, after setDetailImages. Methods may
     * use a field before its textual declaration, so this order has no effect.
     */
    public UploadImageResData getMainImage() {
        return mainImage;
    }

    public void setMainImage(UploadImageResData mainImage) {
        this.mainImage = mainImage;
    }

    /**
     * Returns the stored list reference, not a copy. It is null until setDetailImages is called.
     */
    public List<UploadImageResData> getDetailImages() {
        return detailImages;
    }

    public void setDetailImages(List<UploadImageResData> detailImages) {
        this.detailImages = detailImages;
    }

    /**
     * 主图
     */
    private UploadImageResData mainImage;

    public List<GoodsComment> getGoodsComments() {
        return goodsComments;
    }

    public void setGoodsComments(List<GoodsComment> goodsComments) {
        this.goodsComments = goodsComments;
    }

    /**
     * For isCollection and the other three defaulted Boolean flags, the accessors drop the is
     * prefix. Bean-style tools therefore see collection, recommend, new and preferential as the
     * property names. Each flag starts false.
     */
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

    /**
     * getNew and setNew use new only inside a method name, which Java allows, while new alone
     * cannot name a field. setNew(null) replaces the false default with null.
     */
    public Boolean getNew() {
        return isNew;
    }

    public void setNew(Boolean aNew) {
        isNew = aNew;
    }

    public Boolean getPreferential() {
        return isPreferential;
    }

    public void setPreferential(Boolean preferential) {
        isPreferential = preferential;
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

    public String getWebUrl2() {
        return webUrl2;
    }

    public void setWebUrl2(String webUrl2) {
        this.webUrl2 = webUrl2;
    }

    public String getShareUrl2() {
        return shareUrl2;
    }

    public void setShareUrl2(String shareUrl2) {
        this.shareUrl2 = shareUrl2;
    }

    public String getMiniPage2() {
        return miniPage2;
    }

    public void setMiniPage2(String miniPage2) {
        this.miniPage2 = miniPage2;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        // Lists the fields in a fixed order that differs from declaration order, putting mainImage
        // after isDel, and does not print goodsDetails, isActivityGoods or goodsStatus.
        // goodsComments expands through GoodsComment.toString, which prints each comment's user,
        // images and replies, so one item with many comments yields a very long string.
        return "GoodsResData{" +
                "uuId='" + uuId + '\'' +
                ", name='" + name + '\'' +
                ", shortName='" + shortName + '\'' +
                ", detailText='" + detailText + '\'' +
                ", netWeight=" + netWeight +
                ", weight=" + weight +
                ", originalPrice=" + originalPrice +
                ", presentPrice=" + presentPrice +
                ", deliveryFee=" + deliveryFee +
                ", stockVolume=" + stockVolume +
                ", salesVolume=" + salesVolume +
                ", collectionVolume=" + collectionVolume +
                ", commentVolume=" + commentVolume +
                ", commentCount=" + commentCount +
                ", hint='" + hint + '\'' +
                ", notice='" + notice + '\'' +
                ", isExchange=" + isExchange +
                ", integral=" + integral +
                ", updateDate=" + updateDate +
                ", upDown=" + upDown +
                ", upDate=" + upDate +
                ", downDate=" + downDate +
                ", collectionDate=" + collectionDate +
                ", isDel=" + isDel +
                ", mainImage=" + mainImage +
                ", detailImages=" + detailImages +
                ", goodsComments=" + goodsComments +
                ", isCollection=" + isCollection +
                ", isRecommend=" + isRecommend +
                ", isNew=" + isNew +
                ", isPreferential=" + isPreferential +
                ", webUrl='" + webUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", miniPage='" + miniPage + '\'' +
                ", webUrl2='" + webUrl2 + '\'' +
                ", shareUrl2='" + shareUrl2 + '\'' +
                ", miniPage2='" + miniPage2 + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
