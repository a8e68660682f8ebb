/*
 * Turns a latitude and longitude into a LocationInfo by reverse geocoding: reverseGeocode sends
 * the request, and the result arrives later in the listener set up by the constructor, which
 * builds the LocationInfo and passes it, or null, to the LocationListener2. destroy releases the
 * geocoder and drops the listener so a late result is not delivered.
 */
package com.vivo.vhome.scene;

import android.text.TextUtils;

import com.baidu.mapcom.model.LatLng;
import com.baidu.mapcom.search.core.PoiInfo;
import com.baidu.mapcom.search.geocode.GeoCodeResult;
import com.baidu.mapcom.search.geocode.GeoCoder;
import com.baidu.mapcom.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapcom.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapcom.search.geocode.ReverseGeoCodeResult;
import com.vivo.vhome.db.LocationInfo;

import java.util.List;

public class LocationSearcher {

    /**
     * Cleared by destroy; results arriving afterwards are built but not passed on.
     */
    private LocationListener2 listener;
    private GeoCoder geoCoder;

    public LocationSearcher(LocationListener2 listener) {
        this.geoCoder = GeoCoder.newInstance();
        this.listener = listener;
        // Registered before any request can be made, so no result is missed.
        initListener();
    }

    private void initListener() {
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            // Forward geocoding is not used, so its results are ignored.
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Stays null when the result or its location is missing, so the listener must
                // handle a null info.
                LocationInfo info = null;
                if(result != null) {
                    String name = "";
                    List<PoiInfo> list = result.getPoiList();
                    // A missing or empty POI list leaves name empty, which selects the
                    // component-based address below.
                    if(list != null && list.size() > 0) {
                        // Only the first POI's name is used
                        for(PoiInfo poi : list) {
                            name = poi.name;
                            break;
                        }
                    }

                    LatLng latLng = result.getLocation();
                    if(latLng != null) {
                        info = new LocationInfo();
                        info.setLatitude(latLng.latitude);
                        info.setLongitude(latLng.longitude);
                        // The city comes from the address details even when a POI name supplies
                        // the address.
                        if(result.getAddressDetail() != null) {
                            info.setCity(result.getAddressDetail().city);
                        }
                        if(!TextUtils.isEmpty(name)) {
                            info.setAddress(name);
                        } else {
                            ReverseGeoCodeResult.AddressComponent com = result.getAddressDetail();
                            if(com != null) {
                                // Parts are joined with no separator: city "X", district "Y",
                                // street "Z" and number "8" give "XYZ8".
                                info.setAddress(com.city + com.district + com.street + com.streetNumber);
                            }
                        }
                    }

                }
                if(listener != null) {
                    listener.onLocationResult(info);
                }
            }
        });
    }
    public interface LocationListener2 {
        void onLocationResult(LocationInfo info);
    }

    public void reverseGeocode(LatLng latLng) {
        if(geoCoder != null) {
            // Only sends the request; the outcome comes through the result listener.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }

    public void destroy() {
        if(geoCoder != null) {
            geoCoder.destroy();
        }
        listener = null;
    }
}
