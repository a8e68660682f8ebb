package com.vivo.vhome.ir.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of province_data.xml and its districts.
 */
public class CityModel {
    private String name;
    private List<DistrictModel> districtList = new ArrayList<>();

    public CityModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
