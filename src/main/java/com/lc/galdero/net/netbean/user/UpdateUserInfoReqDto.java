/*
 * Carries changes to the user's profile inside a data object tied to an outer dto instance. Every
 * payload field is a reference type, so each starts null and stays null unless its setter is
 * called.
 */
package com.lc.galdero.net.netbean.user;

/**
 * User info update.
 */
public class UpdateUserInfoReqDto {

    private UpdateUserInfoReqData data;

    public UpdateUserInfoReqData getData() {
        return data;
    }

    public void setData(UpdateUserInfoReqData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, created as dto.new UpdateUserInfoReqData(). Only the fields set are sent.
     */
    public class UpdateUserInfoReqData {

        private String nickName;
        private String headUrl;
        private String mainPageUrl;
        /**
         * This is an Integer rather than an int, so an untouched sex stays null instead of
         * becoming 0.
         */
        private Integer sex;
        /**
         * This is a Long here, as in UserInfoResData, whereas SetUserInfoReqDto keeps birth as a
         * string; this class fixes no unit.
         */
        private Long birth;
        /**
         * The height, weight and targetWeight fields are strings, so no numeric format is enforced
         * here.
         */
        private String height;
        private String weight;
        private String targetWeight;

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

        public String getTargetWeight() {
            return targetWeight;
        }

        public void setTargetWeight(String targetWeight) {
            this.targetWeight = targetWeight;
        }
    }
}
