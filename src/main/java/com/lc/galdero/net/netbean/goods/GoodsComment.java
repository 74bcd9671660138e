/*
 * Holds one product comment as received over the network. Identifiers tie it to an order, a goods
 * item and a user, counters and flags describe its state, and nested lists carry its images and
 * replies. Every field has a plain getter and setter pair with no checks, so any value, null
 * included, is stored as given. Because it implements Serializable, Java serialization of a filled
 * instance also needs the UserInfoResData, UploadImageResData and GoodsCommentComment objects it
 * refers to to be serializable.
 */
package com.lc.galdero.net.netbean.goods;

import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netbean.user.UserInfoResData;

import java.io.Serializable;
import java.util.List;

public class GoodsComment implements Serializable {

    /**
     * This value is fixed at 1 so that serialized forms keep matching after compatible changes to
     * the class. Change it only when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * UUID
     */
    private String uuId;

    /**
     * 订单ID
     */
    private String orderId;


    /**
     * 订单编号
     */
    private String orderNo;


    /**
     * 商品ID
     */
    private String goodsId;


    /**
     * 用户ID
     */
    private String userId;


    /**
     * 评价内容
     */
    private String content;

    /**
     * 星级
     */
    private Integer star;

    /**
     * 查看数
     */
    private Integer lookUpNo;


    /**
     * 点赞数
     */
    private Integer thumbsUpNo;


    /**
     * 评论量
     */
    private Integer commentVolume;

    /**
     * 评论时间
     */
    private Long commentDate;

    /**
     * 是否屏蔽
     */
    private Integer shield;

    /**
     * 是否删除
     */
    private Integer isDel;

    /**
     * 版本号
     */
    private Integer version;

    /**
     * 用户信息
     */
    private UserInfoResData userInfo;

    /**
     * 是否为我的评论
     */
    private Boolean isMine = false;

    /**
     * 是否点赞
     */
    private Boolean isThumbsUp = false;

    /**
     * 评论图片
     */
    private List<UploadImageResData> commentImages;

    /**
     * 评论回复
     */
    private List<GoodsCommentComment> commentComments;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getStar() {
        return star;
    }

    public void setStar(Integer star) {
        this.star = star;
    }

    public Integer getLookUpNo() {
        return lookUpNo;
    }

    public void setLookUpNo(Integer lookUpNo) {
        this.lookUpNo = lookUpNo;
    }

    public Integer getThumbsUpNo() {
        return thumbsUpNo;
    }

    public void setThumbsUpNo(Integer thumbsUpNo) {
        this.thumbsUpNo = thumbsUpNo;
    }

    public Integer getCommentVolume() {
        return commentVolume;
    }

    public void setCommentVolume(Integer commentVolume) {
        this.commentVolume = commentVolume;
    }

    /**
     * Returns the Long as stored. It is null when no date was set, so callers that unbox it to
     * long throw NullPointerException.
     */
    public Long getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(Long commentDate) {
        this.commentDate = commentDate;
    }

    /**
     * This flag is stored as an Integer, not a Boolean. This class gives its values no meaning and
     * does no range check, and it returns null when unset.
     */
    public Integer getShield() {
        return shield;
    }

    public void setShield(Integer shield) {
        this.shield = shield;
    }

    public Integer getIsDel() {
        return isDel;
    }

    public void setIsDel(Integer isDel) {
        this.isDel = isDel;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public UserInfoResData getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoResData userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The flag starts false rather than null. The accessor names drop the is prefix, so
     * JavaBeans-style tools see a property named mine, while the field and toString use isMine.
     * setMine(null) still stores null.
     */
    public Boolean getMine() {
        return isMine;
    }

    public void setMine(Boolean mine) {
        isMine = mine;
    }

    /**
     * Follows the same pattern as getMine: the flag defaults to false, bean tools see it as
     * thumbsUp, and a null passed to setThumbsUp replaces the default.
     */
    public Boolean getThumbsUp() {
        return isThumbsUp;
    }

    public void setThumbsUp(Boolean thumbsUp) {
        isThumbsUp = thumbsUp;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show in this
     * object. It is null until set, because no empty list is created.
     */
    public List<UploadImageResData> getCommentImages() {
        return commentImages;
    }

    public void setCommentImages(List<UploadImageResData> commentImages) {
        this.commentImages = commentImages;
    }

    public List<GoodsCommentComment> getCommentComments() {
        return commentComments;
    }

    /**
     * Stores the given reference directly, so later changes to the caller's list are seen here and
     * in toString.
     */
    public void setCommentComments(List<GoodsCommentComment> commentComments) {
        this.commentComments = commentComments;
    }

    @Override
    public String toString() {
        // Builds text from every instance field in declaration order. String fields are quoted and
        // null fields print as null. The nested user, image and reply objects are expanded through
        // their own toString, so a comment with many replies gives long output.
        return "GoodsComment{" +
                "uuId='" + uuId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", userId='" + userId + '\'' +
                ", content='" + content + '\'' +
                ", star=" + star +
                ", lookUpNo=" + lookUpNo +
                ", thumbsUpNo=" + thumbsUpNo +
                ", commentVolume=" + commentVolume +
                ", commentDate=" + commentDate +
                ", shield=" + shield +
                ", isDel=" + isDel +
                ", version=" + version +
                ", userInfo=" + userInfo +
                ", isMine=" + isMine +
                ", isThumbsUp=" + isThumbsUp +
                ", commentImages=" + commentImages +
                ", commentComments=" + commentComments +
                '}';
    }
}
