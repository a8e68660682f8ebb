package com.baidu.mapapi.search.poi;

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the members this app calls.

public class PoiIndoorResult {
}
