package com.baidu.mapcom.search.geocode;

// Stand-in for the Baidu map SDK under its second package name (com.baidu.mapcom), which no registry serves: only the members this app calls.

public class GeoCodeResult {
}
