/*
 * Request body whose data field is an inner JoinCampData carrying a weight and a start time as
 * strings, plus an integer video type. JoinCampData is non-static, so it must be created through
 * an enclosing JoinCampReqDto instance.
 */
package com.lc.galdero.net.netbean.common;

public class JoinCampReqDto
{

    private JoinCampData data;

    public JoinCampData getData() {
        return data;
    }

    public void setData(JoinCampData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "JoinCampData{" +
                "data=" + data +
                '}';
    }

    public class JoinCampData {
        /**
         * Kept as a string, so no numeric parsing or range check happens here.
         */
        private String currentWeight;
        private String startTime;
        private Integer videoType;

        public String getCurrentWeight() {
            return currentWeight;
        }

        public void setCurrentWeight(String currentWeight) {
            this.currentWeight = currentWeight;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        /**
         * Named getType/setType but reads and writes the videoType field, so code looking for a
         * videoType accessor will not find one.
         */
        public Integer getType() {
            return videoType;
        }

        public void setType(Integer type) {
            this.videoType = type;
        }

        @Override
        public String toString() {
            return "JoinCampData{" +
                    "currentWeight=" + currentWeight +
                    ", startTime='" + startTime + '\'' +
                    ", videoType='" + videoType + '\'' +
                    '}';
        }
    }

}
