/*
 * Extends BaseResDto with a list of exchange log entries, each a static nested bean holding a type
 * code, a goods name, a face value and a points amount.
 */
package com.lc.galdero.net.netbean.coupons;

import com.lc.galdero.net.netbean.BaseResDto;

import java.util.List;

/**
 * Points exchange log.
 */
public class GetExchangeLogResDto extends BaseResDto {

    /**
     * Null until setData is called; the list is kept by reference, not copied.
     */
    private List<GetExchangeLogResData> data;

    public List<GetExchangeLogResData> getData() {
        return data;
    }

    public void setData(List<GetExchangeLogResData> data) {
        this.data = data;
    }

    /**
     * Static nested, so an entry can be made without an enclosing response object.
     */
    public static class GetExchangeLogResData {

        private int type;
        private String goodName;
        /**
         * faceValue and integral are boxed, so either may be null when not set, and unboxing a
         * null one throws NullPointerException.
         */
        private Integer faceValue;
        private Integer integral;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public Integer getFaceValue() {
            return faceValue;
        }

        public void setFaceValue(Integer faceValue) {
            this.faceValue = faceValue;
        }

        public Integer getIntegral() {
            return integral;
        }

        public void setIntegral(Integer integral) {
            this.integral = integral;
        }
    }
}
