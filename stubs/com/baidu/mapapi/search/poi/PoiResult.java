package com.baidu.mapapi.search.poi;

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the members this app calls.

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    private final List<PoiInfo> allPoi;

    public PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
