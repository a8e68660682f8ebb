package com.baidu.mapapi.search.geocode;

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the members this app calls.

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * The place at a coordinate. The stand-in knows the coordinate only: no address, no POIs.
 */
public class ReverseGeoCodeResult {
    private final LatLng location;
    private final AddressComponent addressDetail = new AddressComponent();

    public ReverseGeoCodeResult(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return "";
    }

    public String getSematicDescription() {
        return "";
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return null;
    }

    public static class AddressComponent {
        public String city = "";
        public String district = "";
        public String street = "";
        public String streetNumber = "";
    }
}
