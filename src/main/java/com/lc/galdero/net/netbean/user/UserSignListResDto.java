/*
 * Wraps the sign-in list response: the base response fields plus a list of records, each holding
 * an id string, a day number and a Long timestamp.
 */
package com.lc.galdero.net.netbean.user;

import com.lc.galdero.net.netbean.BaseResDto;

import java.util.List;

/**
 * 签到列表 返回
 */

public class UserSignListResDto extends BaseResDto {

    private List<UserSignListResData> data;

    /**
     * May return null rather than an empty list when no data was set.
     */
    public List<UserSignListResData> getData() {
        return data;
    }

    public void setData(List<UserSignListResData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UserSignListResDto{" +
                "data=" + data +
                '}';
    }



    /**
     * This is a non-static inner class, so direct construction needs an enclosing
     * UserSignListResDto instance. All three fields are strings or boxed types and are null when
     * the response leaves them out.
     */
    public class UserSignListResData {

        private String uuId;
        private Integer day;
        private Long inTime;

        public String getUuId() {
            return uuId;
        }

        public void setUuId(String uuId) {
            this.uuId = uuId;
        }

        public Integer getDay() {
            return day;
        }

        public void setDay(Integer day) {
            this.day = day;
        }

        public Long getInTime() {
            return inTime;
        }

        public void setInTime(Long inTime) {
            this.inTime = inTime;
        }

        @Override
        public String toString() {
            return "UserSignListResData{" +
                    "uuId='" + uuId + '\'' +
                    ", day=" + day +
                    ", inTime=" + inTime +
                    '}';
        }
    }
}
