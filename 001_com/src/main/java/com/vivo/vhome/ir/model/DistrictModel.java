package com.vivo.vhome.ir.model;

/**
 * A district of province_data.xml: its name and internal code.
 */
public class DistrictModel {
    private String name;
    private String id;

    public DistrictModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
