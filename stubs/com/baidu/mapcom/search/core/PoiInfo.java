package com.baidu.mapcom.search.core;

// Stand-in for the Baidu map SDK under its second package name (com.baidu.mapcom), which no registry serves: only the members this app calls.

import com.baidu.mapcom.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
