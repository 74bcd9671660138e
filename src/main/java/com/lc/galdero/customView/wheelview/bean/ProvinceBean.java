/*
 * Holds one province for the region picker: its name and its cities, each city with a name and a
 * list of area names. It has plain getters and setters only; the lists are stored as given and
 * stay null until set.
 */
package com.lc.galdero.customView.wheelview.bean;

import java.util.List;

/**
 * 省市区数据：省 - 市列表 - 区名列表
 */
public class ProvinceBean {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
