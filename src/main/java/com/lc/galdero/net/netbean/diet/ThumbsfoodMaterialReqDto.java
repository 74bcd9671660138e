/*
 * Request that wraps one uuId in a nested data object; the outer class exposes only that object
 * and prints it through the inner toString.
 */
package com.lc.galdero.net.netbean.diet;

/**
 * @description: 点赞食材
 */
public class ThumbsfoodMaterialReqDto {

    /**
     * Unlike the other requests, this one carries no galderoToken. Its only value is the nested
     * uuId.
     */
    private ThumbsfoodMaterialReqData data;


    public ThumbsfoodMaterialReqData getData() {
        return data;
    }

    public void setData(ThumbsfoodMaterialReqData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ThumbsfoodMaterialReqDto{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class; build it as outer.new ThumbsfoodMaterialReqData() and then call
     * setUuId, otherwise uuId stays null and prints as null.
     */
    public class ThumbsfoodMaterialReqData {
        private String uuId;

        public String getUuId() {
            return uuId;
        }

        public void setUuId(String uuId) {
            this.uuId = uuId;
        }

        @Override
        public String toString() {
            return "ThumbsfoodMaterialReqData{" +
                    "uuId='" + uuId + '\'' +
                    '}';
        }
    }
}
