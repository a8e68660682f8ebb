/*
 * Runs keyword searches for points of interest within a city and hands the results back as
 * LocationInfo lists. The constructor creates a PoiSearch and installs a listener, and searchCity
 * sends the query. The asynchronous onGetPoiResult drops entries without a name or address,
 * converts the rest and delivers the list to the callback. Detail and indoor results are ignored,
 * apart from debug logging. release() destroys the search and clears the callback, so later
 * results are dropped.
 */
package com.vivo.vhome.controller;

import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

/**
 * 按城市和关键字搜索 POI
 */
public class LocationSearchHelper {
    private PoiSearch poiSearch;

    public interface SearchResultCallback {

        /**
         * 返回搜索结果
         *
         * @param results 搜索到的地点
         */
        void onPoiResultsFound(ArrayList<LocationInfo> results);
    }

    private SearchResultCallback callback;

    public LocationSearchHelper(SearchResultCallback callback) {
        this.callback = callback;
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // After release() the callback is null, and the result is discarded here.
                if (LocationSearchHelper.this.callback == null) {
                    return;
                }

                if (VHomeLog.debugBuild) {
                    VHomeLog.logDebug("LocationSearchHelper", "onGetPoiResult: " + poiResult);
                }

                // The callback still fires when poiResult or its POI list is null, with an empty
                // list.
                ArrayList<LocationInfo> results = new ArrayList<>();
                if (poiResult != null && poiResult.getAllPoi() != null) {
                    for (PoiInfo info : poiResult.getAllPoi()) {
                        // For example, with three POIs where one has an empty address, the
                        // callback gets a list of two. Province and district are never filled in
                        // here.
                        if (TextUtils.isEmpty(info.address)
                                || TextUtils.isEmpty(info.name)) {
                            continue;
                        }

                        LocationInfo item = new LocationInfo();
                        item.setLatitude((info.location.latitude));
                        item.setLongitude(info.location.longitude);
                        item.setCity(info.city);
                        item.setAddress(info.address);
                        item.setName(info.name);
                        results.add(item);
                    }
                }
                LocationSearchHelper.this.callback.onPoiResultsFound(results);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                if (VHomeLog.debugBuild) {
                    VHomeLog.logDebug("LocationSearchHelper", "onGetPoiDetailResult: " + poiDetailResult);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        });

    }

    public void searchCity(String city, String keyword) {
        // The page capacity caps each page at 20 POIs, so one call yields at most 20 results
        // before filtering.
        poiSearch.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword(keyword).pageCapacity(20));
    }

    public void release() {
        // The search is destroyed first, and clearing the callback then makes the listener drop
        // anything still in flight.
        poiSearch.destroy();
        callback = null;
    }

}
