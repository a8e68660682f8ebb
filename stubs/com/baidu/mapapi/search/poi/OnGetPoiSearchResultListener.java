package com.baidu.mapapi.search.poi;

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the members this app calls.

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
