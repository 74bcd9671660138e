/*
 * Holds a user's profile: ids and contact, display data, birth, place, body measures, stage and
 * day, and flags for following, self, set passwords and list selection. Every field is a reference
 * type, so any field can be null, and callers must check before unboxing the Integer, Long and
 * Boolean values. It is Serializable and its fields are only strings and boxed values, so
 * instances can be written with Java serialization.
 */
package com.lc.galdero.net.netbean.user;

import java.io.Serializable;

/**
 * User info.
 */
public class UserInfoResData implements Serializable {

    /**
     * Fixed at 1L; changing it makes earlier serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String phone;
    private String nickName;
    private String headUrl;
    private String mainPageUrl;
    private Integer sex;
    /**
     * This is a Long, as in UpdateUserInfoReqDto, so birth values can be copied between the two
     * without conversion.
     */
    private Long birth;
    private String province;
    private String city;
    private String height;
    private String weight;
    /**
     * The currentWeight field sits beside weight as a separate string, and nothing here derives
     * one from the other.
     */
    private String currentWeight;
    private String targetWeight;
    /**
     * The stage and day fields are Integer here but int in SetUserInfoReqDto and
     * RecordStageReqDataDto, so a null here cannot be stored there without a default.
     */
    private Integer stage;
    private Integer day;
    /**
     * These are Boolean wrappers, and if (getFollow()) throws NullPointerException when the value
     * is null; Boolean.TRUE.equals(getFollow()) tests it without that risk.
     */
    private Boolean follow;
    private Boolean self;
    /**
     * The getter and setter names double the prefix, as in getSetPayPassword and
     * setSetPayPassword, because the field name itself starts with set.
     */
    private Boolean setPayPassword;
    private Boolean setLoginPassword;
    private Boolean checked;//selected in a list

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getMainPageUrl() {
        return mainPageUrl;
    }

    public void setMainPageUrl(String mainPageUrl) {
        this.mainPageUrl = mainPageUrl;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Long getBirth() {
        return birth;
    }

    public void setBirth(Long birth) {
        this.birth = birth;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCurrentWeight() {
        return currentWeight;
    }

    public void setCurrentWeight(String currentWeight) {
        this.currentWeight = currentWeight;
    }

    public String getTargetWeight() {
        return targetWeight;
    }

    public void setTargetWeight(String targetWeight) {
        this.targetWeight = targetWeight;
    }

    public Integer getStage() {
        return stage;
    }

    public void setStage(Integer stage) {
        this.stage = stage;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Boolean getFollow() {
        return follow;
    }

    public void setFollow(Boolean follow) {
        this.follow = follow;
    }

    public Boolean getSelf() {
        return self;
    }

    public void setSelf(Boolean self) {
        this.self = self;
    }

    public Boolean getSetPayPassword() {
        return setPayPassword;
    }

    public void setSetPayPassword(Boolean setPayPassword) {
        this.setPayPassword = setPayPassword;
    }

    public Boolean getSetLoginPassword() {
        return setLoginPassword;
    }

    public void setSetLoginPassword(Boolean setLoginPassword) {
        this.setLoginPassword = setLoginPassword;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
