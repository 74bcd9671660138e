/*
 * Summary response that holds one DistributionSumResData object beside the inherited BaseResDto
 * fields. toString prints only that object, and each of its three counters prints as null when
 * unset.
 */
package com.lc.galdero.net.netbean.distribution;

import com.lc.galdero.net.netbean.BaseResDto;

public class DistributionSumResDto extends BaseResDto {

    private DistributionSumResData data;

    public DistributionSumResData getData() {
        return data;
    }

    public void setData(DistributionSumResData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DistributionSumResDto{" +
                "data=" + data +
                '}';
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing
     * DistributionSumResDto, and plain code can only create it through an outer instance, for
     * example outer.new DistributionSumResData().
     */
    public class DistributionSumResData {

        private Integer todayAddNum;
        private Integer sumUser;
        /**
         * This is a boxed Double, so an unset total reads back as null, and unboxing it to a
         * double throws NullPointerException.
         */
        private Double sumMoney;

        public Integer getTodayAddNum() {
            return todayAddNum;
        }
        public void setTodayAddNum(Integer todayAddNum) {
            this.todayAddNum = todayAddNum;
        }
        public Integer getSumUser() {
            return sumUser;
        }
        public void setSumUser(Integer sumUser) {
            this.sumUser = sumUser;
        }
        public Double getSumMoney() {
            return sumMoney;
        }
        public void setSumMoney(Double sumMoney) {
            this.sumMoney = sumMoney;
        }

        @Override
        public String toString() {
            return "DistributionSumResData{" +
                    "todayAddNum=" + todayAddNum +
                    ", sumUser=" + sumUser +
                    ", sumMoney=" + sumMoney +
                    '}';
        }
    }
}
