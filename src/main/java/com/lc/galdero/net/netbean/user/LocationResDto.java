/*
 * Holds the province and city of a dynamic as two plain strings, each null until set and not
 * validated here.
 */
package com.lc.galdero.net.netbean.user;

/**
 * Place of a dynamic.
 */
public class LocationResDto {

    private String province;
    private String city;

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
}
