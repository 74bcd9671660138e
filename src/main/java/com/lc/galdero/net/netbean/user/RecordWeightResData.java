/*
 * Holds the result of a weight record: ids for the link, log entry and user, the weight lost and
 * money earned, start and end times, base-fund and settlement values, a statement-page parameter,
 * and a nested Records block with period and popup details. It has no behaviour beyond accessors.
 * Callers read the top-level values, then call getRecords for the nested block, which can be null.
 */
package com.lc.galdero.net.netbean.user;

/**
 * 体重记录
 */

public class RecordWeightResData {



    /**
     * 关联id
     */
    private String uuId;
    /**
     * 体重变化日志 id
     */
    private String weightChangeLogId;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 减重斤数
     */
    private Double loseWeight;
    /**
     * 收益钱数
     */
    private Double money;
    /**
     * 创建时间 （首次减重时间）
     */
    private Long inTime = 0L;
    /**
     * Unlike inTime, endTime starts as null, so callers comparing the two must check for null
     * before unboxing.
     */
    private Long endTime;
    /**
     * This Integer is null until set, so compare it with equals or check for null rather than
     * unboxing it.
     */
    private Integer isBaseFund;
    //等级：为0时关闭取钱按钮，否则正常显示
    private Integer settlement;
    /**
     * 跳转声明页 跳转参数
     */
    private String url;
    /**
     * This nested detail block is left out of this class's toString, so logging this object does
     * not show it.
     */
    private Records records;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getWeightChangeLogId() {
        return weightChangeLogId;
    }

    public void setWeightChangeLogId(String weightChangeLogId) {
        this.weightChangeLogId = weightChangeLogId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Double getLoseWeight() {
        return loseWeight;
    }

    public void setLoseWeight(Double loseWeight) {
        this.loseWeight = loseWeight;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    /**
     * Returns 0 rather than null when no start time was set, because the field starts at 0L;
     * calling setInTime(null) still makes it null.
     */
    public Long getInTime() {
        return inTime;
    }

    public void setInTime(Long inTime) {
        this.inTime = inTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getIsBaseFund() {
        return isBaseFund;
    }

    public void setIsBaseFund(Integer isBaseFund) {
        this.isBaseFund = isBaseFund;
    }

    /**
     * May return null, and unboxing it to compare against 0 throws NullPointerException when the
     * value was never set.
     */
    public Integer getSettlement() {
        return settlement;
    }

    public void setSettlement(Integer settlement) {
        this.settlement = settlement;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Records getRecords() {
        return records;
    }

    public void setRecords(Records records) {
        this.records = records;
    }

    @Override
    public String toString() {
        return "RecordWeightResData{" +
                "uuId='" + uuId + '\'' +
                ", weightChangeLogId='" + weightChangeLogId + '\'' +
                ", userId='" + userId + '\'' +
                ", loseWeight=" + loseWeight +
                ", money=" + money +
                ", inTime=" + inTime +
                ", endTime=" + endTime +
                ", isBaseFund=" + isBaseFund +
                ", settlement=" + settlement +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * This is a non-static inner class, so building one directly needs an enclosing
     * RecordWeightResData instance. Its int fields read 0 when not set, which cannot be told apart
     * from an explicit 0. The three weight fields are strings and are null when absent.
     */
    public class Records {

        private int attend;
        private int endState;
        private int numType; //您当前处于第几期/您上一期共有
        private int popupType;//,自定义弹窗类型
        private int videoType;//视频类型
        private String originalWeight;//初始体重（斤）
        private String currentWeight;//当前体重（斤）
        /**
         * lossWeight is stored as received; it is not computed here from originalWeight and
         * currentWeight.
         */
        private String lossWeight;//减重
        private int shareType;



        public int getAttend() {
            return attend;
        }

        public void setAttend(int attend) {
            this.attend = attend;
        }

        public int getEndState() {
            return endState;
        }

        public void setEndState(int endState) {
            this.endState = endState;
        }

        public int getNumType() {
            return numType;
        }

        public void setNumType(int numType) {
            this.numType = numType;
        }

        public int getPopupType() {
            return popupType;
        }

        public void setPopupType(int popupType) {
            this.popupType = popupType;
        }

        public int getVideoType() {
            return videoType;
        }

        public void setVideoType(int videoType) {
            this.videoType = videoType;
        }

        public String getOriginalWeight() {
            return originalWeight;
        }

        public void setOriginalWeight(String originalWeight) {
            this.originalWeight = originalWeight;
        }

        public String getCurrentWeight() {
            return currentWeight;
        }

        public void setCurrentWeight(String currentWeight) {
            this.currentWeight = currentWeight;
        }

        public String getLossWeight() {
            return lossWeight;
        }

        public void setLossWeight(String lossWeight) {
            this.lossWeight = lossWeight;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

}
