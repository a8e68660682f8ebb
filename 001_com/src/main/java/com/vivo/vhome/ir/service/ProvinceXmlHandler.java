package com.vivo.vhome.ir.service;

import com.vivo.vhome.ir.model.CityModel;
import com.vivo.vhome.ir.model.DistrictModel;
import com.vivo.vhome.ir.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads province_data.xml: province elements holding city elements holding district elements,
 * each with a name attribute; a district also carries its internal code in its id attribute.
 */
public class ProvinceXmlHandler extends DefaultHandler {
    private final List<ProvinceModel> provinces = new ArrayList<>();
    private ProvinceModel province;
    private CityModel city;

    public List<ProvinceModel> getProvinces() {
        return provinces;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("province".equals(qName)) {
            province = new ProvinceModel(attributes.getValue("name"));
            provinces.add(province);
        } else if ("city".equals(qName) && province != null) {
            city = new CityModel(attributes.getValue("name"));
            province.getCityList().add(city);
        } else if ("district".equals(qName) && city != null) {
            city.getDistrictList().add(new DistrictModel(attributes.getValue("name"), attributes.getValue("id")));
        }
    }
}
