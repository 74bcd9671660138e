/*
 * Carries a shipping address inside a data object that is set on the dto. The payload holds the
 * consignee and phone, a label and a default flag, province, city and county each as a name with
 * its code, a street address and coordinates. Each code sits beside its name, and nothing here
 * keeps the two in step, so callers must set both from the same source.
 */
package com.lc.galdero.net.netbean.order;

/**
 * New or updated address.
 */
public class ShopingAddressAddReqDto {

    private ShopingAddressAddReqReqData data;

    public ShopingAddressAddReqReqData getData() {
        return data;
    }

    public void setData(ShopingAddressAddReqReqData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, created as dto.new ShopingAddressAddReqReqData().
     */
    public class ShopingAddressAddReqReqData {

        /**
         * Null until set; nothing in this class reads or checks it.
         */
        private String shopingAddressId;
        /**
         * The areaInfoId field is a plain string with no link to the name and code fields below;
         * nothing here derives one from the other.
         */
        private String areaInfoId;
        private String consignee;
        private String tel;
        /**
         * This is a primitive int, 0 when never set; no range is checked here.
         */
        private int addressLabel;
        /**
         * This is a primitive, so a never-set value reads as 0, not null.
         */
        private int isDefault;
        private String province;
        /**
         * Each code is stored apart from its name, so setting one leaves the other unchanged.
         */
        private String provinceCode;
        private String city;
        private String cityCode;
        private String county;
        private String countyCode;
        private String address;
        /**
         * The lon and lat fields are Double wrappers, so they stay null when no position is given,
         * unlike the int fields, which fall back to 0.
         */
        private Double lon;
        private Double lat;

        public String getShopingAddressId() {
            return shopingAddressId;
        }

        public void setShopingAddressId(String shopingAddressId) {
            this.shopingAddressId = shopingAddressId;
        }

        public String getAreaInfoId() {
            return areaInfoId;
        }

        public void setAreaInfoId(String areaInfoId) {
            this.areaInfoId = areaInfoId;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public int getAddressLabel() {
            return addressLabel;
        }

        public void setAddressLabel(int addressLabel) {
            this.addressLabel = addressLabel;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getCountyCode() {
            return countyCode;
        }

        public void setCountyCode(String countyCode) {
            this.countyCode = countyCode;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Double getLon() {
            return lon;
        }

        public void setLon(Double lon) {
            this.lon = lon;
        }

        public Double getLat() {
            return lat;
        }

        public void setLat(Double lat) {
            this.lat = lat;
        }
    }
}
