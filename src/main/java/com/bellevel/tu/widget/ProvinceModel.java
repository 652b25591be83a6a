/*
 * Top level of the province, city, district tree: a named province holding its cities, both null
 * until set.
 */
package com.bellevel.tu.widget;

import java.util.List;

/**
 * A province of the address picker with its cities.
 */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
