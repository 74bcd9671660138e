/*
 * Carries the user info entered in the guide inside a data object that belongs to an outer dto
 * instance. The payload keeps birth, height and weights as strings, and sex, isUse, stage and day
 * as primitive ints. The int fields therefore always hold a number, which is 0 when never set.
 */
package com.lc.galdero.net.netbean.user;

/**
 * User info of the guide.
 */
public class SetUserInfoReqDto {

    private SetUserInfoReqData data;

    public SetUserInfoReqData getData() {
        return data;
    }

    public void setData(SetUserInfoReqData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, created as dto.new SetUserInfoReqData().
     */
    public class SetUserInfoReqData {

        private int sex;//0: girl, 1: boy
        /**
         * Birth is a string here but a Long in UpdateUserInfoReqDto and UserInfoResData, so a
         * value cannot move between them without conversion.
         */
        private String birth;
        private String height;
        private String weight;
        private String targetWeight;
        /**
         * This is a primitive, 0 when unset, and no value range is checked here.
         */
        private int isUse;
        /**
         * The stage and day fields mirror the pair in RecordStageReqDataDto and are 0 until set.
         */
        private int stage;
        private int day;

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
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

        public int getIsUse() {
            return isUse;
        }

        public void setIsUse(int isUse) {
            this.isUse = isUse;
        }

        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }
    }
}
