package com.vivo.vhome.ir.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of province_data.xml and its cities.
 */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList = new ArrayList<>();

    public ProvinceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
