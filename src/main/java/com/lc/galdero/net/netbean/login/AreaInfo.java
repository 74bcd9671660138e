/*
 * Describes a location: uuId, province, city with cityCode, county, adCode, an address text, and
 * lon and lat coordinates. It is Serializable, and every field is a String or Double, so default
 * serialization covers all of them.
 */
package com.lc.galdero.net.netbean.login;

import java.io.Serializable;

/**
 * Area of an address.
 */
public class AreaInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuId;
    private String province;
    private String city;
    /**
     * cityCode and adCode are kept as strings, so any leading zeros in a code survive.
     */
    private String cityCode;
    private String county;
    private String adCode;
    private String address;
    /**
     * Boxed Double coordinates are null when unknown; unboxing a null into a double throws
     * NullPointerException, so check before any distance or map math.
     */
    private Double lon;
    private Double lat;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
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
