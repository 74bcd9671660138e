/*
 * Flat record for one community post: ids for the post and its author, text, counters, per-viewer
 * flags, attached image files, a location, comments, labels, the author's user object, diet
 * figures and several URL and ordering fields. Each field has a getter and a setter that assigns
 * directly, and toString concatenates all of them, recursing into nested lists and objects. The
 * four flags isCollect, isPraise, canGetIntegral and isOfSelf start as false; every other field
 * starts null until a setter runs.
 */
package com.lc.galdero.net.netbean.community;

import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netbean.user.LocationResDto;
import com.lc.galdero.net.netbean.user.UserInfoResData;

import java.math.BigDecimal;
import java.util.List;

public class ComMsgBaseOutputDto {

    private String msgId;
    private String userId;//动态发布者id
    private String title;
    private String content;//text 动态的文本内容
    private Integer type;
    private Boolean showLocation;
    /**
     * Counters are boxed Integer, so a missing count is null rather than 0 and must be checked
     * before arithmetic.
     */
    private Integer commented_count;
    private Integer priority;//优先显示的排序
    private Integer pu;
    private Integer praise_count;//点赞数量
    private Integer transmit_count;//转发数量
    private Integer collect_count;//动态收藏数量
    /**
     * These defaults mean getCollect and getPraise return false, not null, on a fresh instance;
     * only an explicit setCollect(null) or setPraise(null) brings null back.
     */
    private Boolean isCollect = false;
    private Boolean isPraise = false;
    private Boolean canGetIntegral = false;//是否是能够获取积分的状态
    private List<UploadImageResData> files;//图片文件
    private LocationResDto location;//动态地点对象
    private List<ComCommentOutputDto> comments;//评论
    /**
     * Boxed Long, so null means unset and must be checked before unboxing to long.
     */
    private Long publishTime;
    /**
     * Defaults to false like the flags above, so getOfSelf unboxes without error unless null has
     * been set.
     */
    private Boolean isOfSelf = false;
    /**
     * Integer rather than Boolean, so any value beyond 0 and 1 is carried through; nothing here
     * restricts the range.
     */
    private Integer delete;
    private String webUrl;
    private String shareUrl;
    private String miniPage;
    /**
     * isTop and topSort are separate Integers, and nothing here ties topSort to isTop being set.
     */
    private Integer isTop;
    private Integer topSort;
    /**
     * Like isTop, stored as Integer rather than Boolean; setIsReport takes a parameter named
     * report but writes isReport.
     */
    private Integer isReport;
    private Integer report_count;

    /**
     * Nested author object, separate from userId; the two are set independently, so nothing keeps
     * them consistent.
     */
    private UserInfoResData user;

    private List<ComLabelOutputDto> labels;

    /**
     * Double values use binary floating point, unlike protein, fat and carbohydrate below, which
     * use BigDecimal.
     */
    private Double adviceHeat;
    private Double intakeHeat;
    /**
     * Integer flag paired with dietId; both start null and are set independently.
     */
    private Integer isDiet;
    private String dietId;

    /**
     * BigDecimal keeps decimal amounts exact; compare these with compareTo, since equals also
     * compares scale, so 1.0 and 1.00 differ under equals.
     */
    private BigDecimal protein;                 //蛋白质
    private BigDecimal fat;                     //脂肪
    private BigDecimal carbohydrate;                   //碳水化合物

    /**
     * Explicit no-argument constructor, the only one, which leaves the field defaults above in
     * place.
     */
    public ComMsgBaseOutputDto(){}

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getShowLocation() {
        return showLocation;
    }

    public void setShowLocation(Boolean showLocation) {
        this.showLocation = showLocation;
    }

    /**
     * Accessor names keep the underscores from the field names, such as getCommented_count, so the
     * derived bean property is commented_count.
     */
    public Integer getCommented_count() {
        return commented_count;
    }

    public void setCommented_count(Integer commented_count) {
        this.commented_count = commented_count;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getPu() {
        return pu;
    }

    public void setPu(Integer pu) {
        this.pu = pu;
    }

    public Integer getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(Integer praise_count) {
        this.praise_count = praise_count;
    }

    public Integer getTransmit_count() {
        return transmit_count;
    }

    public void setTransmit_count(Integer transmit_count) {
        this.transmit_count = transmit_count;
    }

    public Integer getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(Integer collect_count) {
        this.collect_count = collect_count;
    }

    /**
     * Flag accessors drop the is prefix: isCollect is read by getCollect and written by
     * setCollect, and the same holds for isPraise and isOfSelf.
     */
    public Boolean getCollect() {
        return isCollect;
    }

    public void setCollect(Boolean collect) {
        isCollect = collect;
    }

    public Boolean getPraise() {
        return isPraise;
    }

    public void setPraise(Boolean praise) {
        isPraise = praise;
    }

    public Boolean getCanGetIntegral() {
        return canGetIntegral;
    }

    public void setCanGetIntegral(Boolean canGetIntegral) {
        this.canGetIntegral = canGetIntegral;
    }

    /**
     * Returns the stored list itself, so changes made through the result are visible in this
     * object; the same holds for getComments and getLabels.
     */
    public List<UploadImageResData> getFiles() {
        return files;
    }

    public void setFiles(List<UploadImageResData> files) {
        this.files = files;
    }

    public LocationResDto getLocation() {
        return location;
    }

    public void setLocation(LocationResDto location) {
        this.location = location;
    }

    public List<ComCommentOutputDto> getComments() {
        return comments;
    }

    public void setComments(List<ComCommentOutputDto> comments) {
        this.comments = comments;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public Boolean getOfSelf() {
        return isOfSelf;
    }

    public void setOfSelf(Boolean ofSelf) {
        isOfSelf = ofSelf;
    }

    public Integer getDelete() {
        return delete;
    }

    public void setDelete(Integer delete) {
        this.delete = delete;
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

    public Integer getIsTop() {
        return isTop;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    public Integer getTopSort() {
        return topSort;
    }

    public void setTopSort(Integer topSort) {
        this.topSort = topSort;
    }

    public Integer getIsReport() {
        return isReport;
    }

    public void setIsReport(Integer report) {
        isReport = report;
    }

    public Integer getReport_count() {
        return report_count;
    }

    public void setReport_count(Integer report_count) {
        this.report_count = report_count;
    }

    public UserInfoResData getUser() {
        return user;
    }

    public void setUser(UserInfoResData user) {
        this.user = user;
    }

    public List<ComLabelOutputDto> getLabels() {
        return labels;
    }

    public void setLabels(List<ComLabelOutputDto> labels) {
        this.labels = labels;
    }

    public Double getAdviceHeat() {
        return adviceHeat;
    }

    public void setAdviceHeat(Double adviceHeat) {
        this.adviceHeat = adviceHeat;
    }

    public Double getIntakeHeat() {
        return intakeHeat;
    }

    public void setIntakeHeat(Double intakeHeat) {
        this.intakeHeat = intakeHeat;
    }

    public Integer getIsDiet() {
        return isDiet;
    }

    public void setIsDiet(Integer isDiet) {
        this.isDiet = isDiet;
    }

    public String getDietId() {
        return dietId;
    }

    public void setDietId(String dietId) {
        this.dietId = dietId;
    }

    public BigDecimal getProtein() {
        return protein;
    }

    /**
     * Stored as given; no rounding or scale is applied here.
     */
    public void setProtein(BigDecimal protein) {
        this.protein = protein;
    }

    public BigDecimal getFat() {
        return fat;
    }

    public void setFat(BigDecimal fat) {
        this.fat = fat;
    }

    public BigDecimal getCarbohydrate() {
        return carbohydrate;
    }

    public void setCarbohydrate(BigDecimal carbohydrate) {
        this.carbohydrate = carbohydrate;
    }

    /**
     * Builds one string from all fields in declaration order; nested files, location, comments,
     * user and labels expand through their own toString, so output length grows with list sizes.
     */
    @Override
    public String toString() {
        return "ComMsgBaseOutputDto{" +
                "msgId='" + msgId + '\'' +
                ", userId='" + userId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", showLocation=" + showLocation +
                ", commented_count=" + commented_count +
                ", priority=" + priority +
                ", pu=" + pu +
                ", praise_count=" + praise_count +
                ", transmit_count=" + transmit_count +
                ", collect_count=" + collect_count +
                ", isCollect=" + isCollect +
                ", isPraise=" + isPraise +
                ", canGetIntegral=" + canGetIntegral +
                ", files=" + files +
                ", location=" + location +
                ", comments=" + comments +
                ", publishTime=" + publishTime +
                ", isOfSelf=" + isOfSelf +
                ", delete=" + delete +
                ", webUrl='" + webUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", miniPage='" + miniPage + '\'' +
                ", isTop=" + isTop +
                ", topSort=" + topSort +
                ", isReport=" + isReport +
                ", report_count=" + report_count +
                ", user=" + user +
                ", labels=" + labels +
                ", adviceHeat=" + adviceHeat +
                ", intakeHeat=" + intakeHeat +
                ", isDiet=" + isDiet +
                ", dietId='" + dietId + '\'' +
                ", protein=" + protein +
                ", fat=" + fat +
                ", carbohydrate=" + carbohydrate +
                '}';
    }
}
