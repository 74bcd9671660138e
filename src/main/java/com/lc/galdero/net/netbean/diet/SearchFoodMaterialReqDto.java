/*
 * Food-material searches are built as plain data: the criteria go in the inner
 * SearchFoodMaterialReqData, created through an outer instance, while the token stays on the outer
 * object. The outer toString prints the criteria first and then the token verbatim.
 */
package com.lc.galdero.net.netbean.diet;

/**
 * Search request with galderoToken on the outer object and the search criteria in the nested data.
 */
public class SearchFoodMaterialReqDto {


    private SearchFoodMaterialReqData data;
    private String galderoToken;


    public SearchFoodMaterialReqData getData() {
        return data;
    }

    public void setData(SearchFoodMaterialReqData data) {
        this.data = data;
    }

    public String getGalderoToken() {
        return galderoToken;
    }

    public void setGalderoToken(String galderoToken) {
        this.galderoToken = galderoToken;
    }

    @Override
    public String toString() {
        return "SearchFoodMaterialReqDto{" +
                "data=" + data +
                ", galderoToken='" + galderoToken + '\'' +
                '}';
    }

    /**
     * Non-static inner class, created as outer.new SearchFoodMaterialReqData(); the three criteria
     * are Strings with no defaults, so any left unset stays null.
     */
    public class SearchFoodMaterialReqData {
        private String name;
        /**
         * laybleId and typeId are separate ids; nothing here requires any of the three criteria to
         * be set, or combines them.
         */
        private String laybleId;
        private String typeId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLaybleId() {
            return laybleId;
        }

        public void setLaybleId(String laybleId) {
            this.laybleId = laybleId;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        @Override
        public String toString() {
            return "SearchFoodMaterialReqData{" +
                    "name='" + name + '\'' +
                    ", laybleId='" + laybleId + '\'' +
                    ", typeId='" + typeId + '\'' +
                    '}';
        }
    }
}
