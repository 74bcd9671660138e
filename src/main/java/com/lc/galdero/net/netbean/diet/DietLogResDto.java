/*
 * Response wrapper whose data splits diet-log records into three lists, one per day: today,
 * yesterday and the day before. The outer class holds only that inner object, and its toString
 * prints it through the inner toString.
 */
package com.lc.galdero.net.netbean.diet;

import com.lc.galdero.net.netbean.BaseResDto;

import java.util.List;

public class DietLogResDto extends BaseResDto {
    private DietLogResInnerData data;

    public DietLogResInnerData getData() {
        return data;
    }

    public void setData(DietLogResInnerData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DietLogResDto{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so each instance needs an enclosing DietLogResDto and is created as
     * outer.new DietLogResInnerData().
     */
    public class DietLogResInnerData {
        /**
         * Each of the three lists may be null or empty on its own; nothing here fills one from
         * another.
         */
        private List<DietLogResData> todyList;
        private List<DietLogResData> yesterdayList;
        private List<DietLogResData> beforeYesterdayList;

        public List<DietLogResData> getTodyList() {
            return todyList;
        }

        public void setTodyList(List<DietLogResData> todyList) {
            this.todyList = todyList;
        }

        public List<DietLogResData> getYesterdayList() {
            return yesterdayList;
        }

        public void setYesterdayList(List<DietLogResData> yesterdayList) {
            this.yesterdayList = yesterdayList;
        }

        public List<DietLogResData> getBeforeYesterdayList() {
            return beforeYesterdayList;
        }

        public void setBeforeYesterdayList(List<DietLogResData> beforeYesterdayList) {
            this.beforeYesterdayList = beforeYesterdayList;
        }

        @Override
        public String toString() {
            return "DietLogResInnerData{" +
                    "todyList=" + todyList +
                    ", yesterdayList=" + yesterdayList +
                    ", beforeYesterdayList=" + beforeYesterdayList +
                    '}';
        }
    }
}
