/*
 * Wraps the sign-in configuration list response: the base response fields plus a list of entries,
 * each pairing a day number with its point amount.
 */
package com.lc.galdero.net.netbean.user;

import com.lc.galdero.net.netbean.BaseResDto;

import java.util.List;

/**
 * 签到配置 列表 返回
 */

public class SignInDeployAllResDto extends BaseResDto {

    private List<SignInDeployAllResData> data;


    public List<SignInDeployAllResData> getData() {
        return data;
    }

    public void setData(List<SignInDeployAllResData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SignInDeployAllResDto{" +
                "data=" + data +
                '}';
    }

    /**
     * This is a non-static inner class, so building one directly needs an enclosing
     * SignInDeployAllResDto instance. day and integral are Integers and are null when absent.
     */
    public class SignInDeployAllResData {

        private Integer day;
        private Integer integral;

        public Integer getDay() {
            return day;
        }

        public void setDay(Integer day) {
            this.day = day;
        }

        public Integer getIntegral() {
            return integral;
        }

        public void setIntegral(Integer integral) {
            this.integral = integral;
        }

        @Override
        public String toString() {
            return "SignInDeployAllResData{" +
                    "day=" + day +
                    ", integral=" + integral +
                    '}';
        }
    }
}
