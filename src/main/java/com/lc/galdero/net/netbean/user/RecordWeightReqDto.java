/*
 * Builds the request for recording a weight entry: an outer wrapper whose single data field holds
 * the token, current weight, ketonuria value and record time, all as strings. Callers create the
 * wrapper, then create and fill the inner data object, and attach it with setData before sending.
 */
package com.lc.galdero.net.netbean.user;

/**
 * 体重记录 请求参数
 */

public class RecordWeightReqDto {




    private RecordWeightReqData data;

    public RecordWeightReqData getData() {
        return data;
    }

    public void setData(RecordWeightReqData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RecordWeightReqDto{" +
                "data=" + data +
                '}';
    }

    /**
     * This is a non-static inner class, so code that constructs it directly needs an outer
     * instance, as in dto.new RecordWeightReqData(). All its fields are strings, so numeric weight
     * and time values must be turned into text by the caller.
     */
    public class RecordWeightReqData{

        private String galderoToken;
        private String currentWeight;
        private String ketonuria;
        private String recordTime;

        public String getGalderoToken() {
            return galderoToken;
        }

        public void setGalderoToken(String galderoToken) {
            this.galderoToken = galderoToken;
        }

        public String getCurrentWeight() {
            return currentWeight;
        }

        public void setCurrentWeight(String currentWeight) {
            this.currentWeight = currentWeight;
        }

        public String getKetonuria() {
            return ketonuria;
        }

        public void setKetonuria(String ketonuria) {
            this.ketonuria = ketonuria;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        @Override
        public String toString() {
            return "RecordWeightReqData{" +
                    "galderoToken='" + galderoToken + '\'' +
                    ", currentWeight='" + currentWeight + '\'' +
                    ", ketonuria='" + ketonuria + '\'' +
                    ", recordTime='" + recordTime + '\'' +
                    '}';
        }
    }
}
