/*
 * Diet-log queries are built as plain data: the outer object holds nothing but the nested
 * GetDietLogReqData, which the caller creates through an outer instance and stores with setData.
 */
package com.lc.galdero.net.netbean.diet;

/**
 * Unlike the other requests here, galderoToken sits inside the nested data, not on the outer object.
 */
public class GetDietLogReqDto {
    private GetDietLogReqData data;

    public GetDietLogReqData getData() {
        return data;
    }

    public void setData(GetDietLogReqData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GetDietLogReqDto{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class; create it as outer.new GetDietLogReqData() before filling it.
     */
    public class GetDietLogReqData {
        private String galderoToken;
        /**
         * time, startTime and endtTime are plain Strings: no format is parsed or checked here, and
         * nothing requires startTime to come before endtTime or stops time being set together with
         * the range.
         */
        private String time;
        private String startTime;
        private String endtTime;

        public String getGalderoToken() {
            return galderoToken;
        }

        public void setGalderoToken(String galderoToken) {
            this.galderoToken = galderoToken;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndtTime() {
            return endtTime;
        }

        public void setEndtTime(String endtTime) {
            this.endtTime = endtTime;
        }

        /**
         * Prints galderoToken verbatim along with the three time values.
         */
        @Override
        public String toString() {
            return "GetDietLogReqData{" +
                    "galderoToken='" + galderoToken + '\'' +
                    ", time='" + time + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endtTime='" + endtTime + '\'' +
                    '}';
        }
    }
}
